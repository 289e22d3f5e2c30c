// Stand-in for the platform's form view: what a plugin talks to (its data model, page cache, controls, notifications).
package kd.bos.form;

import kd.bos.entity.datamodel.IDataModel;
import kd.bos.entity.operate.result.OperationResult;
import kd.bos.form.control.Control;

public interface IFormView {

    IDataModel getModel();

    IPageCache getPageCache();

    <T extends Control> T getControl(String key);

    void showTipNotification(String msg);

    void showErrorNotification(String msg);

    void showConfirm(String msg, String detail, MessageBoxOptions options, ConfirmTypes confirmTypes,
            ConfirmCallBackListener callBack);

    String getEntityId();

    FormShowParameter getFormShowParameter();

    void showOperationResult(OperationResult operationResult);

    void showConfirm(String msg, MessageBoxOptions options, ConfirmCallBackListener callBack);

    void download(String url);

    void openUrl(String url);

    String getPageId();

    IFormView getView(String pageId);

    IFormView getViewNoPlugin(String pageId);

    IFormView getParentView();

    <T> T getService(Class<T> type);

    void showForm(FormShowParameter parameter);

    void sendFormAction(IFormView view);

    void close();
}
