/*
 * Loads every base member of one dimension into beans, keeping query order. queryBeanMap resolves
 * the dimension and its type through the model cache. It queries the type's base member entity by
 * dimension id, using the field list from getSelectField, and copies each row into a new
 * BaseMemberBean keyed by id. Period dimensions select and copy six extra date fields. Both steps
 * use the same type test, so the select list and the copy loop must change together.
 */
package kd.epm.epbs.common.model.bean;

import java.util.LinkedHashMap;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.entity.LocaleString;
import kd.bos.lang.Lang;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.epm.epbs.common.enums.DataTypeEnum;
import kd.epm.epbs.common.enums.model.DimTypeEnum;
import kd.epm.epbs.common.enums.model.MemberSourceTypeEnum;
import kd.epm.epbs.common.enums.model.PeriodYearEnum;
import kd.epm.epbs.common.model.cache.EpbsModelCache;
import kd.epm.epbs.common.model.cache.EpbsModelCacheHelper;

/**
 * description: 维度成员工厂 <br>
 */

public class BaseMemberFactory {

    /**
     * Protected, so it can be overridden; any added field is only read if the copy loop reads it
     * too. Period types append the start and end year, month and day columns.
     */
    protected String getSelectField(DimTypeBean dimType) {
        String field = "id,datatype,sourcetype,description,shortname";
        if (DimTypeEnum.Period.getValue().equals(dimType.getType())) {
            field += ",startyear,startmonth,startday,endyear,endmonth,endday";
        }
        return field;
    }

    /**
     * 获取基础成员
     *
     * @param modelId     模型id
     * @param dimensionId 维度id
     */
    public LinkedHashMap<Long, BaseMemberBean> queryBeanMap(long modelId, long dimensionId) {
        // The model cache supplies the dimension and its type without a database query; only the
        // member rows are queried.
        EpbsModelCache modelCache = EpbsModelCacheHelper.get(modelId);
        DimensionBean dimension = modelCache.getDimensionById(dimensionId);
        DimTypeBean dimType = modelCache.getDimTypeById(dimension.getDimTypeId());
        DynamicObjectCollection dynamicObjects = QueryServiceHelper.query(dimType.getBaseMemberModel(),
                getSelectField(dimType),
                new QFilter[]{new QFilter("dimension", "=", dimensionId)});

        // Sized to the row count and ordered like the query result.
        LinkedHashMap<Long, BaseMemberBean> beanLinkedHashMap = new LinkedHashMap<>(dynamicObjects.size());
        for (DynamicObject baseMember : dynamicObjects) {
            BaseMemberBean memberBean = new BaseMemberBean();
            memberBean.setDimTypeBean(dimType);
            memberBean.setId(baseMember.getLong("id"));
            memberBean.setDataType(DataTypeEnum.getDataTypeEnumByCode(baseMember.getString("datatype")));
            memberBean.setSourceType(MemberSourceTypeEnum.getMemberSourceType(baseMember.getString("sourcetype")));
            // Both texts are wrapped under the current language only, so reading them under
            // another language makes the bean query again.
            memberBean.setDesc(new LocaleString(Lang.get().name(), baseMember.getString("description")));
            memberBean.setShortName(new LocaleString(Lang.get().name(), baseMember.getString("shortname")));
            // Same test as in getSelectField; every field read here must be in the select list
            // built there.
            if (DimTypeEnum.Period.getValue().equals(dimType.getType())) {
                memberBean.setStartYear(PeriodYearEnum.get(baseMember.getString("startyear")));
                memberBean.setStartMonth(baseMember.getString("startmonth"));
                memberBean.setStartDay(baseMember.getString("startday"));
                memberBean.setEndYear(PeriodYearEnum.get(baseMember.getString("endyear")));
                memberBean.setEndMonth(baseMember.getString("endmonth"));
                memberBean.setEndDay(baseMember.getString("endday"));
            }
            beanLinkedHashMap.put(memberBean.getId(), memberBean);
        }
        return beanLinkedHashMap;
    }
}
