/*
 * Tree item that adds a manager array to give; getManager returns null when nothing was set, and
 * setManager is public here.
 */
package kd.epm.epbs.common.cache.permset.bean;

public class ManagerPermTreeItem extends DataPermTreeItem {

    /**
     * 管理
     */
    private DataPermValueItem[] manager;

    @Override
    public DataPermValueItem[] getManager() {
        return manager;
    }

    @Override
    public void setManager(DataPermValueItem[] manager) {
        this.manager = manager;
    }

}
