// Stand-in for the platform's plugin proxy of a view: the plugins registered on the page, in order.
package kd.bos.form.plugin;

import java.util.ArrayList;
import java.util.List;

public class FormViewPluginProxy {

    private final List<IFormPlugin> plugIns = new ArrayList<>();

    /** Declares a plugin of the page, as the form's design does. */
    public void registerPlugin(IFormPlugin plugin) {
        plugIns.add(plugin);
    }

    public List<IFormPlugin> getPlugIns() {
        return plugIns;
    }
}
