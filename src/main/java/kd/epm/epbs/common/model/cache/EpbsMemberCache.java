/*
 * Keeps in memory the members of one dimension of one model, as loaded by init, and answers
 * lookups by id, by view and number, by base member and by tree range. init fills four maps: base
 * members, members grouped by view id, a flat map by id across all views, and a map by number for
 * each view. The last two are made unmodifiable once they are filled. Lookups by id or by view and
 * number return null for unknown keys, and view lookups return empty collections.
 */
package kd.epm.epbs.common.model.cache;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import kd.epm.epbs.common.enums.RangeEnum;
import kd.epm.epbs.common.model.bean.BaseMemberBean;
import kd.epm.epbs.common.model.bean.BaseMemberFactory;
import kd.epm.epbs.common.model.bean.MemberBean;
import kd.epm.epbs.common.model.bean.MemberFactory;
import kd.epm.epbs.common.model.bean.ViewBean;

public class EpbsMemberCache {

    /**
     * Set by init and read by getMember(String, String) to reach the model cache and resolve a
     * view number.
     */
    private long modelId = 0;

    private long dimensionId = 0;

    /**
     * 基础成员图，基础成员是视图成员的核心属性的集合，所以对于一个基础成员，有多个视图成员与之相对应
     */
    private Map<Long, BaseMemberBean> baseMemberMap = new LinkedHashMap<>(16);

    /**
     * 用于快速获取成员的map
     */
    private Map<Long, MemberBean> memberMap = new LinkedHashMap<>(16);

    /**
     * 视图成员图，viewId与视图成员（viewId相同）的集合
     */
    private Map<Long, LinkedHashMap<Long, MemberBean>> viewMemberMap = new LinkedHashMap<>(16);

    /**
     * 根据视图和编码，定位视图下的成员
     */
    private Map<Long, LinkedHashMap<String, MemberBean>> viewIdMemberMap = new LinkedHashMap<>(16);

    /**
     * Run this once per instance before any lookup; afterwards memberMap is unmodifiable, so a
     * second call would throw UnsupportedOperationException at putAll. Base members are loaded
     * first because the member factory takes that map to build the view members.
     */
    public void init(long modelId, long dimensionId) {
        this.modelId = modelId;
        this.dimensionId = dimensionId;
        baseMemberMap = new BaseMemberFactory().queryBeanMap(modelId, dimensionId);
        viewMemberMap = new MemberFactory().queryBeanMap(modelId, dimensionId, baseMemberMap);
        for (Map.Entry<Long, LinkedHashMap<Long, MemberBean>> entry : viewMemberMap.entrySet()) {
            Long viewId = entry.getKey();
            LinkedHashMap<Long, MemberBean> beanMap = entry.getValue();
            // The flat map merges every view, so if the same id appeared in two views, the bean
            // from the later view would win.
            memberMap.putAll(beanMap);

            LinkedHashMap<String, MemberBean> numberMemberMap = new LinkedHashMap<String, MemberBean>(beanMap.size());
            for (Map.Entry<Long, MemberBean> memberBeanEntry : beanMap.entrySet()) {
                MemberBean memberBean = memberBeanEntry.getValue();
                // If two beans in one view share a number, the later one in map order replaces the
                // earlier.
                numberMemberMap.put(memberBean.getNumber(), memberBean);
            }
            this.viewIdMemberMap.put(viewId, numberMemberMap);
        }
        // Wrapped only after filling, so callers of getMemberMap cannot change the shared map.
        memberMap = Collections.unmodifiableMap(memberMap);
        this.viewIdMemberMap = Collections.unmodifiableMap(viewIdMemberMap);
    }

    public Map<Long, MemberBean> getMemberMap() {
        return memberMap;
    }

    public long getModelId() {
        return modelId;
    }

    public void setModelId(long modelId) {
        this.modelId = modelId;
    }

    public long getDimensionId() {
        return dimensionId;
    }

    public void setDimensionId(long dimensionId) {
        this.dimensionId = dimensionId;
    }

    /**
     * Returns the live values of that view's map, or a new empty list for an unknown view id.
     */
    public Collection<MemberBean> getMembers(long viewId) {
        LinkedHashMap<Long, MemberBean> memberMap = viewMemberMap.get(viewId);
        if (memberMap != null) {
            return memberMap.values();
        }
        return new ArrayList<>(10);
    }

    public MemberBean getRootMember(long viewId) {
        // The root is the first level-1 member in the view's insertion order, or null if the view
        // has none.
        List<MemberBean> members = getMembers(viewId).stream().filter(o -> o.getLevel() == 1).collect(Collectors.toList());
        if (!members.isEmpty()) {
            return members.get(0);
        }
        return null;
    }

    public MemberBean getMember(long id) {
        return memberMap.get(id);
    }

    /**
     * Result order follows ids; ids with no cached member are skipped, so the list can be shorter
     * than ids.
     */
    public List<MemberBean> getMembers(List<Long> ids) {
        List<MemberBean> members = new ArrayList<>(ids.size());
        for (Long id : ids) {
            MemberBean member = this.getMember(id);
            if (member != null) {
                members.add(member);
            }
        }
        return members;
    }

    /**
     * 根据视图ID，获取相应的成员
     *
     * @param viewId
     * @param number
     * @return
     */
    public MemberBean getMember(long viewId, String number) {
        LinkedHashMap<String, MemberBean> memberMap = this.viewIdMemberMap.get(viewId);
        if (memberMap != null) {
            return memberMap.get(number);
        }
        return null;
    }

    /**
     * Turns viewNumber into a view id through the model cache for this instance's modelId and
     * dimensionId, then looks the number up in that view.
     */
    public MemberBean getMember(String viewNumber, String number) {
        EpbsModelCache modelCache = EpbsModelCacheHelper.get(modelId);
        ViewBean view = modelCache.getView(dimensionId, viewNumber);
        LinkedHashMap<String, MemberBean> memberMap = this.viewIdMemberMap.get(view.getId());
        if (memberMap != null) {
            return memberMap.get(number);
        }
        return null;
    }

    /**
     * The parent id is resolved in the flat map, so a member whose parent id is not cached gives
     * null.
     */
    public MemberBean getParent(long id) {
        MemberBean memberBean = this.getMember(id);
        if (memberBean != null) {
            return this.getMember(memberBean.getParentId());
        }
        return null;
    }

    public List<MemberBean> getAllChildIncludeSelf(long id) {
        return this.getMembers(id, RangeEnum.ALL);
    }

    /**
     * Ranges named _EXCLUDE, plus ALL_DETAIL and ALL_NOTDETAIL, leave the member out; DIRECTSUB,
     * ALL and ALL_DETAIL_INCLUDE put it first in a new list. For member A with children B and C,
     * DIRECTSUB gives [A, B, C] and DIRECTSUB_EXCLUDE gives [B, C]. The lists for
     * DIRECTSUB_EXCLUDE, ALL_EXCLUDE, ALL_DETAIL, ALL_NOTDETAIL and PEERS are returned as the
     * beans give them, with no copy made here.
     */
    public List<MemberBean> getMembers(Long id, RangeEnum rangeEnum) {
        MemberBean member = this.getMember(id);
        if (rangeEnum == RangeEnum.ONLY) {
            return Collections.singletonList(member);
        } else if (rangeEnum == RangeEnum.DIRECTSUB_EXCLUDE) {
            return member.getChildren();
        } else if (rangeEnum == RangeEnum.DIRECTSUB) {
            List<MemberBean> children = new ArrayList<>(10);
            children.add(member);
            children.addAll(member.getChildren());
            return children;
        } else if (rangeEnum == RangeEnum.ALL_EXCLUDE) {
            return member.getAllChildren();
        } else if (rangeEnum == RangeEnum.ALL) {
            List<MemberBean> allChildren = new ArrayList<>(10);
            allChildren.add(member);
            allChildren.addAll(member.getAllChildren());
            return allChildren;
        } else if (rangeEnum == RangeEnum.ALL_DETAIL) {
            return member.getAllChildrenOnlyLeaf();
        } else if (rangeEnum == RangeEnum.ALL_DETAIL_INCLUDE) {
            List<MemberBean> allChildrenOnlyLeaf = new ArrayList<>(10);
            allChildrenOnlyLeaf.add(member);
            allChildrenOnlyLeaf.addAll(member.getAllChildrenOnlyLeaf());
            return allChildrenOnlyLeaf;
        } else if (rangeEnum == RangeEnum.ALL_NOTDETAIL) {
            return member.getAllChildrenOnlyNotLeaf();
        } else if (rangeEnum == RangeEnum.PEERS_EXCLUDE) {
            MemberBean parent = this.getMember(member.getParentId());
            if (parent != null) {
                // Copying first means the removal below leaves the parent's own children list
                // untouched.
                List<MemberBean> children = new ArrayList<>(parent.getChildren());
                children.remove(member);
                return children;
            }
        } else if (rangeEnum == RangeEnum.PEERS) {
            MemberBean parent = this.getMember(member.getParentId());
            if (parent != null) {
                return parent.getChildren();
            }
        }
        // Reached for any other range, and for the peer ranges when the member's parent is not in
        // the cache.
        return new ArrayList<>(10);
    }

    /**
     * 通过基础成员ID，获取视图成员的列表
     * @param baseMemberIds
     * @param viewId
     * @return
     */
    public List<MemberBean> getMembersByBaseMemberIds(List<Long> baseMemberIds, Long viewId) {
        // Each base member expands to its tree member ids, which can belong to several views.
        // These are resolved in the flat map in order, and ids with no member are dropped.
        List<MemberBean> members = new ArrayList<>(baseMemberIds.size());
        if (baseMemberIds.isEmpty()) {
            return members;
        }

        for (Long baseMemberId : baseMemberIds) {
            BaseMemberBean baseMemberBean = this.baseMemberMap.get(baseMemberId);
            List<Long> treeMemberIds = baseMemberBean.getTreeMemberIds();
            members.addAll(getMembers(treeMemberIds));
        }

        //如果没有指定视图
        if(viewId == null) {
            return members;
        }
        return members.stream().filter(o->o.getViewId() == viewId).collect(Collectors.toList());
    }
}
