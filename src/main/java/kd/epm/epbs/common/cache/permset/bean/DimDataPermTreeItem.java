/*
 * Tree item that keeps edit, read-only and no-permission arrays on top of give. It overrides the
 * base no-op setters so UserDataPerm.gen can fill them. Its getters turn an unset array into
 * EMPTY, so callers can iterate without null checks.
 */
package kd.epm.epbs.common.cache.permset.bean;

/**
 * 无例外的树节点权限记录集合
 **/
public class DimDataPermTreeItem extends DataPermTreeItem {

    /**
     * 编辑
     */
    private DataPermValueItem[] write;

    /**
     * 只读
     */
    private DataPermValueItem[] read;

    /**
     * 无权限
     */
    private DataPermValueItem[] no;

    @Override
    public DataPermValueItem[] getWrite() {
        return write == null ? EMPTY : write;
    }

    @Override
    protected void setWrite(DataPermValueItem[] write) {
        this.write = write;
    }

    @Override
    public DataPermValueItem[] getRead() {
        return read == null ? EMPTY : read;
    }

    @Override
    protected void setRead(DataPermValueItem[] read) {
        this.read = read;
    }

    @Override
    public DataPermValueItem[] getNo() {
        return no == null ? EMPTY : no;
    }

    @Override
    protected void setNo(DataPermValueItem[] no) {
        this.no = no;
    }
}
