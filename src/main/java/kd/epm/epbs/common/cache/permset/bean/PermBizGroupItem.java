/*
 * Combination tied to a business number. The groups list is created on the first addGroups call,
 * so getGroups returns null until then.
 */
package kd.epm.epbs.common.cache.permset.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 组合权限
 **/
public class PermBizGroupItem extends PermDimGroupItem {

    private String bizNum;

    List<PermBizGroupItem> groups;

    public PermBizGroupItem(String bizNum, Long groupSetId, String[] dims, int binaryPos) {
        super(groupSetId, dims, binaryPos);
        this.bizNum = bizNum;
    }

    public String getBizNum() {
        return bizNum;
    }

    public List<PermBizGroupItem> getGroups() {
        return groups;
    }

    public void addGroups(PermBizGroupItem item) {
        if (groups == null) {
            groups = new ArrayList<>(1);
        }
        groups.add(item);
    }
}
