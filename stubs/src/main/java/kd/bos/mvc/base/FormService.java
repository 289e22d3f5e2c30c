// Stand-in for the platform's form service: runs a page's "customEvent" actions on its plugins in this JVM and answers
// with the actions that page sent to its client, as JSON.
package kd.bos.mvc.base;

import com.alibaba.fastjson.JSON;

import java.util.List;
import java.util.Map;

import kd.bos.form.IClientViewProxy;
import kd.bos.form.IFormView;
import kd.bos.form.events.CustomEventArgs;
import kd.bos.form.plugin.AbstractFormPlugin;
import kd.bos.form.plugin.FormViewPluginProxy;
import kd.bos.form.plugin.IFormPlugin;

public class FormService {

    /** params: a JSON list of {"methodName", "args"}; only "customEvent" (key, event name, event args) is run here. */
    @SuppressWarnings("rawtypes")
    public String batchInvokeAction(String pageId, String params) {
        IFormView view = BaseView.PAGES.get(pageId);
        if (view == null) {
            return null;
        }
        for (Map action : JSON.parseArray(params, Map.class)) {
            List args = (List) action.get("args");
            if (!"customEvent".equals(action.get("methodName")) || args == null || args.size() < 2) {
                continue;
            }
            CustomEventArgs e = new CustomEventArgs(view, (String) args.get(0), (String) args.get(1),
                    args.size() > 2 ? (String) args.get(2) : null);
            for (IFormPlugin plugin : view.getService(FormViewPluginProxy.class).getPlugIns()) {
                if (plugin instanceof AbstractFormPlugin) {
                    ((AbstractFormPlugin) plugin).customEvent(e);
                }
            }
        }
        IClientViewProxy client = view.getService(IClientViewProxy.class);
        String actions = JSON.toJSONString(client.actions);
        client.actions.clear();
        return actions;
    }
}
