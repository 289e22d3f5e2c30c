// Stand-in for the platform's bill list control: its form, selected rows, current filter, order, and columns.
package kd.bos.list;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.EntityType;
import kd.bos.entity.datamodel.ListSelectedRowCollection;
import kd.bos.entity.filter.FilterParameter;
import kd.bos.form.control.Control;

public class BillList extends Control {

    private String billFormId;
    private final ListSelectedRowCollection selectedRows = new ListSelectedRowCollection();
    private final FilterParameter filterParameter = new FilterParameter();
    private String orderBy;
    private final List<Map<String, Object>> listFieldsControlColumns = new ArrayList<>();
    private final List<IListColumn> showListColumns = new ArrayList<>();

    public String getBillFormId() {
        return billFormId;
    }

    public void setBillFormId(String billFormId) {
        this.billFormId = billFormId;
    }

    /** The declared entity of the list's form. */
    public EntityType getEntityType() {
        return EntityMetadataCache.getDataEntityType(billFormId);
    }

    public ListSelectedRowCollection getSelectedRows() {
        return selectedRows;
    }

    public FilterParameter generalFilterParameter() {
        return filterParameter;
    }

    public String getOrderBy() {
        return orderBy;
    }

    public void setOrderBy(String orderBy) {
        this.orderBy = orderBy;
    }

    /** A copy of the columns set up for the list (maps of caption, visible, listFieldKey, class and items). */
    public List<Map<String, Object>> getListFieldsControlColumns() {
        return new ArrayList<>(listFieldsControlColumns);
    }

    public void setListFieldsControlColumns(List<Map<String, Object>> columns) {
        listFieldsControlColumns.clear();
        listFieldsControlColumns.addAll(columns);
    }

    public List<IListColumn> getShowListColumns() {
        return showListColumns;
    }
}
