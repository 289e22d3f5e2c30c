// Stand-in for the platform's list view: a form view that lists the bills of a form, named when it is made.
package kd.bos.mvc.list;

import kd.bos.entity.datamodel.IDataModel;
import kd.bos.mvc.base.BaseView;

public class ListView extends BaseView {

    private final String billFormId;

    public ListView(IDataModel model, String billFormId) {
        super(model);
        this.billFormId = billFormId;
    }

    public String getBillFormId() {
        return billFormId;
    }
}
