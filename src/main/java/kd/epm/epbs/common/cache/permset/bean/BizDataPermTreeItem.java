/*
 * Extends the no-exception tree item with an exception array; getExcept substitutes the shared
 * EMPTY array when none was set.
 */
package kd.epm.epbs.common.cache.permset.bean;

/**
 * 含例外的树节点权限记录集合
 **/
public class BizDataPermTreeItem extends DimDataPermTreeItem {

    /**
     * 例外权限
     */
    private DataPermValueItem[] except;

    @Override
    public DataPermValueItem[] getExcept() {
        return except == null ? EMPTY : except;
    }

    @Override
    protected void setExcept(DataPermValueItem[] except) {
        this.except = except;
    }
}
