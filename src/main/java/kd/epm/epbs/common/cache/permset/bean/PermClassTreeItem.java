/*
 * Stores, per permission-class id, an int of permission bits, and answers checks against it. Every
 * IDataPermTreeItem getter except getVersion returns null; the data lives only in the map filled
 * by addRecordRow.
 */
package kd.epm.epbs.common.cache.permset.bean;

import java.util.HashMap;
import java.util.Map;

import kd.epm.epbs.common.enums.DataPermTypeEnum;

public class PermClassTreeItem implements IDataPermTreeItem<Map<Long/* 权限级别Id */, Integer/* 是否有权限 */>> {

    private long version;

    public PermClassTreeItem(long version) {
        this.version = version;
    }

    Map<Long, Integer> data = new HashMap<>(16);

    @Override
    public Map<Long, Integer> getGive() {
        return null;
    }

    @Override
    public Map<Long, Integer> getWrite() {
        return null;
    }

    @Override
    public Map<Long, Integer> getRead() {
        return null;
    }

    @Override
    public Map<Long, Integer> getNo() {
        return null;
    }

    @Override
    public Map<Long, Integer> getManager() {
        return null;
    }

    @Override
    public Map<Long, Integer> getExcept() {
        return null;
    }

    @Override
    public long getVersion() {
        return version;
    }

    public void addRecordRow(long permClassId, int permval) {
        // A repeated class id overwrites the earlier value.
        data.put(permClassId, permval);
    }

    public Map<Long, Integer> getData() {
        return data;
    }

    public boolean check(long permclassId, DataPermTypeEnum permType) {
        Integer permval = this.getData().get(permclassId);
        // A class with no stored row passes only for READ_WRITE or WRITE requests.
        if (permval == null) {
            return permType == DataPermTypeEnum.READ_WRITE || DataPermTypeEnum.WRITE == permType;
        }
        // Passes if the requested type shares any bit with the stored value: stored 6 with a
        // request value of 2 gives 2 and passes, while a request value of 1 gives 0 and fails.
        if ((permType.getVal() & permval) != 0) {
            return true;
        }
        return false;
    }
}
