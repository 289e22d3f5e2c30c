/*
 * Base for array-based permission tree items. It stores the give array and version itself. Every
 * other getter returns the shared EMPTY array and every other setter does nothing, so a subclass
 * overrides a getter and setter pair to keep that kind. UserDataPerm.gen relies on this: values
 * passed to a setter the chosen subclass does not override are dropped.
 */
package kd.epm.epbs.common.cache.permset.bean;

/**
 * 数据权限类型实现抽象
 **/
public abstract class DataPermTreeItem implements IDataPermTreeItem<DataPermValueItem[]> {

    /**
     * A zero-length array has no elements to change, so one instance serves as the empty result
     * for every item.
     */
    protected final static DataPermValueItem[] EMPTY = new DataPermValueItem[]{};

    protected long version;

    /**
     * 授权
     */
    private DataPermValueItem[] give;

    @Override
    public DataPermValueItem[] getGive() {
        // Returns null when setGive was never called, unlike the other getters here.
        return give;
    }

    @Override
    public DataPermValueItem[] getWrite() {
        return EMPTY;
    }

    @Override
    public DataPermValueItem[] getRead() {
        return EMPTY;
    }

    @Override
    public DataPermValueItem[] getNo() {
        return EMPTY;
    }

    @Override
    public DataPermValueItem[] getManager() {
        return EMPTY;
    }

    protected void setExcept(DataPermValueItem[] except) {
    }

    @Override
    public DataPermValueItem[] getExcept() {
        return EMPTY;
    }

    protected void setGive(DataPermValueItem[] give) {
        this.give = give;
    }

    protected void setManager(DataPermValueItem[] manager) {
    }

    protected void setWrite(DataPermValueItem[] write) {
    }

    protected void setRead(DataPermValueItem[] read) {
    }

    protected void setNo(DataPermValueItem[] no) {
    }

    @Override
    public long getVersion() {
        return version;
    }

    protected void setVersion(long version) {
        this.version = version;
    }
}
