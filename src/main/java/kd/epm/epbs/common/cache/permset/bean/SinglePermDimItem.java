/*
 * Permission item for one dimension, also indexing every combination and business group that
 * contains it. AuthSetBeanCache registers those groups here while building, and hit follows these
 * links from a requested dimension to the groups. The links are created on first use.
 */
package kd.epm.epbs.common.cache.permset.bean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 单个权限
 * 组合成员维度对象
 **/
public class SinglePermDimItem extends PermDimItem {

    /**
     * 实体编码
     */
    private String entityNumber;

    private boolean hasPerm;

    /**
     * 关联的组合
     */
    private List<MatchPermSetItem> dimGroups;

    /**
     * 关联的业务组合
     */
    private Map<String /*业务编码*/, List<MatchPermSetItem>> bizGroups;

    public SinglePermDimItem(Long groupSetId, String[] dimNums, String entityNumber, int binaryPos, boolean hasPerm) {
        super(groupSetId, dimNums, binaryPos);
        this.hasPerm = hasPerm;
        this.entityNumber = entityNumber;
    }

    public String getEntityNumber() {
        return entityNumber;
    }

    public void setEntityNumber(String entityNumber) {
        this.entityNumber = entityNumber;
    }

    public boolean isHasPerm() {
        return hasPerm;
    }

    @Override
    public int indexof(String dimnumstr) {
        return 0;
    }

    public List<MatchPermSetItem> getDimGroups() {
        // Returns null when no combination group contains this dimension; hit checks for that.
        return dimGroups;
    }

    public void addDimGroup(int index, PermDimGroupItem group) {
        // Created on first use, so items outside any combination keep dimGroups null.
        if (this.dimGroups == null) {
            this.dimGroups = new ArrayList<>(2);
        }
        this.dimGroups.add(new MatchPermSetItem(index, group));
    }

    /**
     * Unlike getDimGroups, this never returns null: an empty list comes back when nothing is
     * registered for the business number.
     */
    public List<MatchPermSetItem> getBizGroups(String bizNumber) {
        if (bizGroups == null) {
            return Collections.emptyList();
        }
        return bizGroups.getOrDefault(bizNumber, Collections.emptyList());
    }

    public void addBizGroup(int index, PermBizGroupItem group) {
        // Groups with no dimensions are not linked here, since no dimension lookup could reach
        // them.
        if (group.getDimNums() != null && group.getDimNums().length > 0) {
            if (bizGroups == null) {
                bizGroups = new HashMap<>(10);
            }
            // The third argument marks the match as a business match.
            bizGroups.computeIfAbsent(group.getBizNum(), k -> new ArrayList<>(2)).add(new MatchPermSetItem(index, group, true));
        }
    }

    /**
     * Reads the first and only dimension number.
     */
    public String getDimNum() {
        return getDimNums()[0];
    }
}
