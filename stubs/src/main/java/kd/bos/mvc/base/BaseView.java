// Stand-in for the platform's form view: holds a data model, page cache and controls, and records what it shows.
package kd.bos.mvc.base;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import kd.bos.entity.datamodel.IDataModel;
import kd.bos.entity.operate.result.OperationResult;
import kd.bos.form.ConfirmCallBackListener;
import kd.bos.form.ConfirmTypes;
import kd.bos.form.FormShowParameter;
import kd.bos.form.IClientViewProxy;
import kd.bos.form.IFormView;
import kd.bos.form.IPageCache;
import kd.bos.form.MessageBoxOptions;
import kd.bos.form.PageCache;
import kd.bos.form.control.Control;
import kd.bos.form.plugin.FormViewPluginProxy;

public class BaseView implements IFormView {

    /** What the view showed, as "tip: msg", "error: msg" or "confirm: msg|detail|options" or "result: message",
     *  "download: url", "openUrl: url", "form: formId", "sendFormAction: pageId", "close", in order. */
    public final List<String> shown = new ArrayList<>();

    private final IDataModel model;
    private final IPageCache pageCache = new PageCache(null);
    private final Map<String, Control> controls = new HashMap<>();
    private final FormShowParameter formShowParameter = new FormShowParameter();

    /** The open pages by page id (see openAs); a page leaves when it is closed. */
    static final Map<String, IFormView> PAGES = new ConcurrentHashMap<>();

    /** The forms this view was told to show, in order. */
    public final List<FormShowParameter> shownForms = new ArrayList<>();

    private IFormView parentView;
    private final FormViewPluginProxy pluginProxy = new FormViewPluginProxy();
    private final IClientViewProxy clientViewProxy = new IClientViewProxy();

    public BaseView(IDataModel model) {
        this.model = model;
    }

    /** Declares a control of the page (the platform builds them from the form's design). */
    public void addControl(Control control) {
        control.setView(this);
        controls.put(control.getKey(), control);
    }

    @Override
    public IDataModel getModel() {
        return model;
    }

    @Override
    public IPageCache getPageCache() {
        return pageCache;
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends Control> T getControl(String key) {
        return (T) controls.get(key);
    }

    @Override
    public void showTipNotification(String msg) {
        shown.add("tip: " + msg);
    }

    @Override
    public void showErrorNotification(String msg) {
        shown.add("error: " + msg);
    }

    @Override
    public void showConfirm(String msg, String detail, MessageBoxOptions options, ConfirmTypes confirmTypes,
            ConfirmCallBackListener callBack) {
        shown.add("confirm: " + msg + "|" + detail + "|" + options);
    }

    @Override
    public String getEntityId() {
        return model.getDataEntityType().getName();
    }

    @Override
    public FormShowParameter getFormShowParameter() {
        return formShowParameter;
    }

    @Override
    public void showOperationResult(OperationResult operationResult) {
        shown.add("result: " + operationResult.getMessage());
    }

    @Override
    public void showConfirm(String msg, MessageBoxOptions options, ConfirmCallBackListener callBack) {
        showConfirm(msg, null, options, ConfirmTypes.Default, callBack);
    }

    @Override
    public void download(String url) {
        shown.add("download: " + url);
    }

    @Override
    public void openUrl(String url) {
        shown.add("openUrl: " + url);
    }

    /** Declares the page this view is shown as (the platform does so when it opens the form): its page id and the
     *  view that opened it. Views find it by page id until it is closed. */
    public BaseView openAs(String pageId, IFormView parent) {
        formShowParameter.setPageId(pageId);
        this.parentView = parent;
        PAGES.put(pageId, this);
        return this;
    }

    @Override
    public String getPageId() {
        return formShowParameter.getPageId();
    }

    @Override
    public IFormView getView(String pageId) {
        return pageId == null ? null : PAGES.get(pageId);
    }

    @Override
    public IFormView getViewNoPlugin(String pageId) {
        return getView(pageId);
    }

    @Override
    public IFormView getParentView() {
        return parentView;
    }

    @Override
    public <T> T getService(Class<T> type) {
        if (type == FormViewPluginProxy.class) {
            return type.cast(pluginProxy);
        }
        return type == IClientViewProxy.class ? type.cast(clientViewProxy) : null;
    }

    @Override
    public void showForm(FormShowParameter parameter) {
        shownForms.add(parameter);
        shown.add("form: " + parameter.getFormId());
    }

    @Override
    public void sendFormAction(IFormView view) {
        shown.add("sendFormAction: " + view.getPageId());
    }

    @Override
    public void close() {
        if (getPageId() != null) {
            PAGES.remove(getPageId());
        }
        shown.add("close");
    }
}
