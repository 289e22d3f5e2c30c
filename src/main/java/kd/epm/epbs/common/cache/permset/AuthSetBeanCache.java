/*
 * Holds the permission-set index for one model and app. AuthSetServiceHelper builds it, and
 * permission checks then query it. Each single dimension gets its own bit in singleDimMap.
 * Combination groups and business groups take the sum of their dimensions' bits as binaryPos and
 * are registered back onto each SinglePermDimItem they name. So single dimensions must be added
 * before any group or admin dimension that refers to them. hit starts from the requested
 * dimensions and gathers every single, combination and business entry reachable from them.
 */
package kd.epm.epbs.common.cache.permset;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.epm.epbs.common.cache.permset.bean.MatchPermSetItem;
import kd.epm.epbs.common.cache.permset.bean.PermBizGroupItem;
import kd.epm.epbs.common.cache.permset.bean.PermDimGroupItem;
import kd.epm.epbs.common.cache.permset.bean.PermDimItem;
import kd.epm.epbs.common.cache.permset.bean.SinglePermDimItem;

import org.apache.commons.lang3.StringUtils;

public class AuthSetBeanCache {

    public static final String EXPIRE_TIME_CACHE = "datapermset_cache";

    /**
     * 单维度权限集合
     */
    public Map<String /* 维度编码 */, SinglePermDimItem> singleDimMap = new HashMap<>(6);

    /**
     * 多维度组合权限集合
     */
    protected List<PermDimGroupItem> multiDim = new ArrayList<>();

    /**
     * 业务权限集合
     */
    /**
     * 业务编码所在权限索引
     */
    protected Map<String, List<MatchPermSetItem>> bizMap = new HashMap<>(16);

    /**
     * 管理维度（业务模型、成员模型、权限类）
     */
    protected Map<String, MatchPermSetItem> adminBizMap = new HashMap<>(16);

    /**
     * 管理维度（功能、维度）
     */
    protected Map<String, MatchPermSetItem> adminDimMap = new HashMap<>(16);

    /**
     * Requires dim to be in singleDimMap already, since the admin entry reuses that dimension's
     * bit; a repeated dim replaces the earlier entry.
     */
    protected void addAdminDim(String dim, Long groupId) {
        adminDimMap.put(dim, new MatchPermSetItem<>(0, new PermDimItem(groupId, new String[]{dim}, singleDimMap.get(dim).getBinaryPos())));
    }

    /**
     * Admin business entries carry no dimensions and binaryPos 0, so only the key lookup in
     * hitAdmin matters for them.
     */
    protected void addAdminBiz(String bizNumber, Long groupId) {
        adminBizMap.put(bizNumber, new MatchPermSetItem<>(0, new PermDimItem(groupId, new String[0], 0)));
    }

    protected void addSingleDim(String dim, String entitynumber, Long groupId, boolean hasPerm) {
        // A null or empty dim is ignored and uses up no bit.
        if (StringUtils.isNotEmpty(dim)) {
            // Each new dimension takes the next bit: the first gets 1, the second 2, the third 4.
            // Re-adding a present dim replaces its item with the bit after the current size, so
            // with A and B present, adding A again gives it 4. Bits stay distinct for at most 32
            // dimensions, because int shifts use only the low five bits.
            Integer binaryPostion = 1 << singleDimMap.size();
            singleDimMap.put(dim, new SinglePermDimItem(groupId, new String[]{dim}, entitynumber, binaryPostion, hasPerm));
        }
    }

    protected void addMultiDim(Long groupId, String[] arrayDim) {
        // binaryPos starts at 0 and is set once the member bits are summed below.
        PermDimGroupItem permDimGroupBean = new PermDimGroupItem(groupId, arrayDim, 0);
        int sum = 0;
        for (int i = 0; i < arrayDim.length; i++) {
            SinglePermDimItem singlePermDimItem = this.singleDimMap.get(arrayDim[i]);
            // Every element must already be a registered single dimension. The group is stored
            // with position i so a hit on this dimension reports which slot of the group it
            // filled.
            singlePermDimItem.addDimGroup(i, permDimGroupBean);
            sum += singlePermDimItem.getBinaryPos();
        }
        // For dims [B, A] with bits 2 and 1, binaryPos becomes 3, and B is linked at index 0 and A
        // at index 1.
        permDimGroupBean.setBinaryPos(sum);
        multiDim.add(permDimGroupBean);
    }

    protected void addBiz(Long groupId, List<String> dims) {
        // Copied so the caller's list keeps its business number after remove(0); dims must hold at
        // least one element.
        List<String> tmpDims = new ArrayList<>(dims);
        // 业务编码在第一位
        String biznumber = tmpDims.remove(0);
        String[] arrayDim = tmpDims.toArray(new String[0]);
        PermBizGroupItem permDimGroupBean = new PermBizGroupItem(biznumber, groupId, arrayDim, 0);
        int sum = 0;
        for (int i = 0; i < arrayDim.length; i++) {
            SinglePermDimItem singlePermDimItem = this.singleDimMap.get(arrayDim[i]);
            singlePermDimItem.addBizGroup(i, permDimGroupBean);
            sum += singlePermDimItem.getBinaryPos();
        }
        permDimGroupBean.setBinaryPos(sum);
        // A business group whose only entry is the business number gets no dimensions and
        // binaryPos 0; it lives only here and is picked up by hit as a function permission.
        bizMap.computeIfAbsent(biznumber, k -> new ArrayList<>(2)).add(new MatchPermSetItem(0, permDimGroupBean));
    }

    public Collection<String> getUsefulPermDim() {
        // Returns the map's live key view, so it reflects later additions and is not a snapshot.
        return singleDimMap.keySet();
    }

    public SinglePermDimItem hitSingleDim(String dim) {
        if (singleDimMap == null) {
            return null;
        }
        return singleDimMap.get(dim);
    }

    public List<MatchPermSetItem> hitDim(String dim) {
        // A null business number skips every business entry, leaving single and combination
        // matches only.
        return hit(null, Collections.singleton(dim));
    }

    /**
     * Returns null when the number has no admin entry of the requested kind.
     */
    public MatchPermSetItem hitAdmin(String dimnumber, boolean isDim) {
        if (isDim) {
            return adminDimMap.get(dimnumber);
        } else {
            return adminBizMap.get(dimnumber);
        }
    }

    /**
     * @param dims 传入成员已经按照数值升序排
     */
    public List<MatchPermSetItem> hit(String bizNum, Collection<String> dims) {
        List<MatchPermSetItem> asList = new ArrayList<>(10);
        // 添加业务无维度权限集合（功能）
        if(StringUtils.isNotEmpty(bizNum) && hitBiz(bizNum) != null) {
            // Only groups with no dimensions are added here; groups with dimensions are reached
            // through their dimensions below.
            hitBiz(bizNum).stream().filter(e -> e.getItem().getDimNums().length == 0).forEach(e -> asList.add(e));
        }
        // 按单维度匹配，再拿到所占用的组合权限进行匹配
        for (String dim : dims) {
            // A combination group is added once per requested dimension it contains, each time
            // with that dimension's index. So for group [A, B] and dims {A, B}, it appears twice,
            // with indexes 0 and 1.
            SinglePermDimItem permDimItem = hitSingleDim(dim);
            if (permDimItem != null) {
                if(StringUtils.isNotEmpty(bizNum)) {
                    // 添加对业务编码匹配的单维度权限
                    for(MatchPermSetItem group : permDimItem.getBizGroups(bizNum)){
                        asList.add(group);
                    }
                }
                // 添加不含业务项的单维度权限
                asList.add(new MatchPermSetItem(0, permDimItem));
                // 获取多维度权限
                if (permDimItem.getDimGroups() != null) {
                    for (MatchPermSetItem group : permDimItem.getDimGroups()) {
                        asList.add(group);
                    }
                }
            }
        }
        return asList;
    }

    public List<MatchPermSetItem> hitBiz(String bizNum) {
        // Returns null, not an empty list, when the business number has no group.
        return bizMap.get(bizNum);
    }
}
