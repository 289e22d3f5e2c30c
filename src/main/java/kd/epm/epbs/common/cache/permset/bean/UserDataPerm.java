/*
 * Collects data-permission values by permission bits through add, then gen packs them into one
 * tree item. The exception list, then the manager list, decides which item class gen builds. The
 * other lists fill that item only where its class keeps them.
 */
package kd.epm.epbs.common.cache.permset.bean;

import java.util.ArrayList;
import java.util.List;

import kd.epm.epbs.common.enums.DataPermTypeEnum;

/**
 * 用户数据权限集合
 **/
public class UserDataPerm {

    private boolean hasData;

    /**
     * 编辑
     */
    private List<DataPermValueItem> write = new ArrayList<>(16);

    /**
     * 只读
     */
    private List<DataPermValueItem> read = new ArrayList<>(16);

    /**
     * 无权限
     */
    private List<DataPermValueItem> no = new ArrayList<>(16);

    /**
     * 授权
     */
    private List<DataPermValueItem> give = new ArrayList<>(16);

    /**
     * 管理
     */
    private List<DataPermValueItem> manager = new ArrayList<>(16);

    /**
     * 例外
     */
    private List<DataPermValueItem> except = new ArrayList<>(16);

    /**
     * Any call marks the object as having data, even when no branch below stores the value.
     */
    public void add(int permVal, DataPermValueItem dataPermValueItem) {
        this.hasData = true;
        // A value of 0 counts only as an exception and skips the other checks.
        if (permVal == 0) {
            except.add(dataPermValueItem);
            return;
        }
        // Only the first matching kind among write, read-only, no and manage is stored, in that
        // order. give is checked on its own afterwards, so a value carrying both the write and
        // give bits lands in write and give.
        if ((DataPermTypeEnum.WRITE.getVal() & permVal) > 0) {
            write.add(dataPermValueItem);
        }
        else if ((DataPermTypeEnum.ONLY_READ.getVal() & permVal) > 0) {
            read.add(dataPermValueItem);
        }
        else if ((DataPermTypeEnum.NO.getVal() & permVal) > 0) {
            no.add(dataPermValueItem);
        }
        else if ((DataPermTypeEnum.MANAGE.getVal() & permVal) > 0) {
            manager.add(dataPermValueItem);
        }
        if ((DataPermTypeEnum.GIVE.getVal() & permVal) > 0) {
            give.add(dataPermValueItem);
        }
    }

    /**
     * Returns null if add was never called. Lists are emptied as they are copied, but hasData
     * stays true, so a second call returns an item with no values.
     */
    public DataPermTreeItem gen(long curVersion) {
        if (this.hasData) {
            DataPermTreeItem bizDataPermItem = null;
            // Used only to give toArray the element type; each toArray call returns a new array of
            // the right size.
            DataPermValueItem[] dataPermValueItems = new DataPermValueItem[]{};
            if (!except.isEmpty()) {
                bizDataPermItem = new BizDataPermTreeItem();
                bizDataPermItem.setExcept(except.toArray(dataPermValueItems));
                except.clear();
            }
            else if (!manager.isEmpty()) {
                bizDataPermItem = new ManagerPermTreeItem();
                bizDataPermItem.setManager(manager.toArray(dataPermValueItems));
                manager.clear();
            }
            else {
                // With no exceptions and no manager values, the item keeps write, read, no and
                // give.
                bizDataPermItem = new DimDataPermTreeItem();
            }
            if (!write.isEmpty()) {
                bizDataPermItem.setWrite(write.toArray(dataPermValueItems));
                write.clear();
            }
            if (!no.isEmpty()) {
                bizDataPermItem.setNo(no.toArray(dataPermValueItems));
                no.clear();
            }
            if (!read.isEmpty()) {
                bizDataPermItem.setRead(read.toArray(dataPermValueItems));
                read.clear();
            }
            if (!give.isEmpty()) {
                bizDataPermItem.setGive(give.toArray(dataPermValueItems));
                give.clear();
            }
            if (bizDataPermItem != null) {
                bizDataPermItem.setVersion(curVersion);
            }
            return bizDataPermItem;
        }
        return null;
    }
}
