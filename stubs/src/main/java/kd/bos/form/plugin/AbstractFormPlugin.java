// Stand-in for the platform's form plugin base: reaches the view, its model, controls and page cache.
package kd.bos.form.plugin;

import kd.bos.form.IFormView;
import kd.bos.form.IPageCache;
import kd.bos.form.control.Control;
import kd.bos.form.events.CustomEventArgs;

public class AbstractFormPlugin implements IFormPlugin {

    private IFormView view;

    public IFormView getView() {
        return view;
    }

    public void setView(IFormView view) {
        this.view = view;
    }

    public IPageCache getPageCache() {
        return view.getPageCache();
    }

    public <T extends Control> T getControl(String key) {
        return view.getControl(key);
    }

    /** Called when the page runs a "customEvent" action; nothing by default. */
    public void customEvent(CustomEventArgs e) {
    }
}
