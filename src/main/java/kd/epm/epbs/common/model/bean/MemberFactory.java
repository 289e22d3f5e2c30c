/*
 * Builds the member trees of one dimension. The dimension and its type are resolved from the model
 * cache, and every row of the type's member tree model for that dimension becomes a MemberBean.
 * The beans are grouped by view and linked to their parents within each view. Then the children
 * lists, the extension data and the outer map are made read-only, which has to come after linking
 * because addChildren fails on a wrapped list.
 */
package kd.epm.epbs.common.model.bean;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.entity.LocaleString;
import kd.bos.lang.Lang;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.epm.epbs.common.enums.model.AggoprtEnum;
import kd.epm.epbs.common.enums.model.DimTypeEnum;
import kd.epm.epbs.common.model.cache.EpbsModelCache;
import kd.epm.epbs.common.model.cache.EpbsModelCacheHelper;

/**
 * <h1> 树成员工厂 </h1>
 */
public class MemberFactory {

    /**
     * The extra column must match what queryBeanMap reads: a Year type adds isstandard and a
     * Version type adds versiontype, for example "...,enable,isstandard"; any other type gets the
     * base list.
     */
    protected String getSelectField(DimTypeBean dimType){
        String select = "id,view,parent,number,name,shownumber,longnumber,member,level,aggoprt,enable";
        if (DimTypeEnum.Year.getValue().equals(dimType.getType())) {
            select += ",isstandard";
        } else if (DimTypeEnum.Version.getValue().equals(dimType.getType())) {
            select += ",versiontype";
        }
        return select;
    }

    /**
     * 查询树数据
     * @param modelId modelId
     * @param dimensionId dimensionId
     * @param baseMemberMap 基础成员，key为基础成员ID
     * @return memberBeanMap
     */
    public Map<Long, LinkedHashMap<Long, MemberBean>> queryBeanMap(long modelId, long dimensionId, Map<Long, BaseMemberBean> baseMemberMap){
        // The dimension and its type must exist in the model cache, or the following calls throw
        // NullPointerException.
        EpbsModelCache modelCache = EpbsModelCacheHelper.get(modelId);
        DimensionBean dimension = modelCache.getDimensionById(dimensionId);
        DimTypeBean dimType = modelCache.getDimTypeById(dimension.getDimTypeId());
        // Ordering by level then dseq makes each view map, and each children list filled from it,
        // follow that order.
        DynamicObjectCollection dynamicObjects = QueryServiceHelper.query(dimType.getMemberTreemodel(),
                getSelectField(dimType),
                new QFilter[]{new QFilter("dimension", "=", dimensionId)}, "level,dseq");
        LinkedHashMap<Long, LinkedHashMap<Long, MemberBean>> viewBeanLinkedHashMap = new LinkedHashMap<>(dynamicObjects.size());
        for (DynamicObject treeMember : dynamicObjects) {
            MemberBean memberBean = new MemberBean();
            memberBean.setDimTypeBean(dimType);
            memberBean.setId(treeMember.getLong("id"));
            memberBean.setParentId(treeMember.getLong("parent"));
            memberBean.setViewId(treeMember.getLong("view"));
            memberBean.setNumber(treeMember.getString("number"));
            memberBean.setShowNumber(treeMember.getString("shownumber"));
            memberBean.setAggoprt(AggoprtEnum.getAggport(treeMember.getString("aggoprt")));
            memberBean.setLevel(treeMember.getInt("level"));
            memberBean.setLongNumber(treeMember.getString("longnumber"));
            // Only the current language is filled in; MemberBean.getName can query a missing value
            // later.
            memberBean.setName(new LocaleString(Lang.get().name(),treeMember.getString("name")));
            memberBean.setEnable(treeMember.getBoolean("enable"));
            if (DimTypeEnum.Year.getValue().equals(dimType.getType())) {
                memberBean.setStandardYear(treeMember.getBoolean("isstandard"));
            } else if (DimTypeEnum.Version.getValue().equals(dimType.getType())) {
                memberBean.setVersionType(treeMember.getString("versiontype"));
            }
            // Base members are keyed by the row's member id; a matched base member records this
            // tree member id, so one base member used in several views collects several ids.
            BaseMemberBean baseMemberBean = baseMemberMap.get(treeMember.getLong("member"));
            if (baseMemberBean != null) {
                baseMemberBean.addTreeMemberId(memberBean.getId());
                memberBean.setBaseMemberBean(baseMemberBean);
            }
            // Each view gets its own map, so the same id can appear once per view; a repeated id
            // within a view replaces the earlier bean.
            LinkedHashMap<Long, MemberBean> beanLinkedHashMap = viewBeanLinkedHashMap.computeIfAbsent(memberBean.getViewId(), f -> new LinkedHashMap<>(160));
            beanLinkedHashMap.put(memberBean.getId(),memberBean);
        }

        // 设置父子节点关系
        for (Map.Entry<Long, LinkedHashMap<Long, MemberBean>> entry : viewBeanLinkedHashMap.entrySet()) {
            Collection<MemberBean> memberBeans = entry.getValue().values();
            // Keys are unique here because the view map is already keyed by id, so toMap does not
            // hit a duplicate key.
            Map<Long, MemberBean> parentMap = memberBeans.stream().collect(Collectors.toMap(BaseBean::getId, o -> o));
            for (MemberBean memberBean : memberBeans) {
                MemberBean parent = parentMap.get(memberBean.getParentId());
                // A parent outside this view or absent from the query leaves the member as a root
                // of its view.
                if (parent != null) {
                    parent.addChildren(memberBean);
                }
            }
        }

        for (LinkedHashMap<Long, MemberBean> value : viewBeanLinkedHashMap.values()) {
            for (MemberBean memberBean : value.values()) {
                memberBean.setChildren(Collections.unmodifiableList(memberBean.getChildren()));
                memberBean.setExtData(Collections.unmodifiableMap(memberBean.getExtData()));
            }
        }
        
        // Only the outer map is wrapped; the per-view LinkedHashMaps returned as values remain
        // modifiable.
        return Collections.unmodifiableMap(viewBeanLinkedHashMap);
    }

}
