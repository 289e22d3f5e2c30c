/*
 * Dispatches to the parent page instead: the parent's pool and the parent itself, after which the
 * parent's actions reach the client through this view. Nothing happens without a parent or its
 * plugin proxy.
 */
package kd.epm.epbs.common.page.dispatcher;

import kd.bos.form.IFormView;
import kd.bos.form.plugin.FormViewPluginProxy;
import kd.epm.epbs.common.page.CommandParam;

public class SubDispatcher extends MainPageDispatcher {

    @Override
    public void dispatch(IFormView curview, CommandParam com) {
        IFormView pv = curview.getParentView();
        if (pv != null) {
            FormViewPluginProxy proxy = pv.getService(FormViewPluginProxy.class);
            if (proxy != null) {
                super.dispatch(pv, com);
                curview.sendFormAction(pv);
            }
        }
    }
}
