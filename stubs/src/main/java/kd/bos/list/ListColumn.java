// Stand-in for the platform's list column: a plain holder of its settings.
package kd.bos.list;

import kd.bos.dataentity.entity.LocaleString;
import kd.bos.form.container.Container;
import kd.bos.form.control.Control;

public class ListColumn extends Control implements IListColumn {

    private String key;
    private LocaleString caption;
    private String fieldName;
    private String listFieldKey;
    private int visible;
    private boolean columnFilter = true;
    private boolean columnOrder = true;
    private Container parent;
    private String textAlign;
    private LocaleString width;
    private boolean fixed;
    private int seq;

    @Override
    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public LocaleString getCaption() {
        return caption;
    }

    public void setCaption(LocaleString caption) {
        this.caption = caption;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    public String getListFieldKey() {
        return listFieldKey;
    }

    public void setListFieldKey(String listFieldKey) {
        this.listFieldKey = listFieldKey;
    }

    public int getVisible() {
        return visible;
    }

    public void setVisible(int visible) {
        this.visible = visible;
    }

    public boolean isColumnFilter() {
        return columnFilter;
    }

    public void setColumnFilter(boolean columnFilter) {
        this.columnFilter = columnFilter;
    }

    public boolean isColumnOrder() {
        return columnOrder;
    }

    public void setColumnOrder(boolean columnOrder) {
        this.columnOrder = columnOrder;
    }

    @Override
    public Container getParent() {
        return parent;
    }

    public void setParent(Container parent) {
        this.parent = parent;
    }

    @Override
    public String getTextAlign() {
        return textAlign;
    }

    @Override
    public LocaleString getWidth() {
        return width;
    }

    @Override
    public boolean isFixed() {
        return fixed;
    }

    @Override
    public int getSeq() {
        return seq;
    }
}
