/*
 * Loads all non-group views of a model into beans keyed by view id. Period dimensions get their
 * views from the period view entity, and every other dimension from the struct view entity.
 * queryBeansByModel runs both loads and hands each result to putBeanMap. putBeanMap copies the
 * common fields and, for period views only, the start, end and period type.
 */
package kd.epm.epbs.common.model.bean;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.epm.epbs.common.enums.model.DimTypeEnum;
import kd.epm.epbs.common.enums.model.PeriodTypeEnum;
import kd.epm.epbs.common.enums.model.ViewScopeEnum;
import kd.epm.epbs.common.model.cache.EpbsModelCache;

public class ViewFactory <T extends ViewBean>{
    public Map<Long,T> queryBeansByModel(EpbsModelCache modelCache){
        ModelBean modelBean=(ModelBean)modelCache.getModel();
        // Shared by both loads; isgroup = false keeps group rows out of the result.
        QFilter qFilter= new QFilter("model","=",modelBean.getId()) .and("isgroup","=",false);

        List<DimensionBean> periodDims=modelCache.getDimensionsByDimType(DimTypeEnum.Period);
        // The ids of the model's period dimensions split the two queries: struct views take the
        // dimensions not in this list, and period views take those in it.
        List<Long> periodDimIds=periodDims.stream().map(BaseBean::getId).collect(Collectors.toList());

        // period dimensions use period views, all other dimensions use struct views
        Map<Object, DynamicObject> viewMap =
        BusinessDataServiceHelper.loadFromCache(
                modelBean.getMetaDataEntity("epbs_struct_view"),
                new QFilter[]{qFilter,new QFilter("dimension","not in",periodDimIds)}
                );
        Map<Object, DynamicObject> periodViewMap =
        BusinessDataServiceHelper.loadFromCache(
                modelBean.getMetaDataEntity("epbs_period_view"),
                new QFilter[]{qFilter,new QFilter("dimension","in",periodDimIds)});

        // LinkedHashMap keeps insertion order, so struct views come first and period views after
        // them; a period view with the same id as a struct view would replace it.
        Map<Long,T> beanMap=new LinkedHashMap<>(viewMap.size() + periodViewMap.size());

        putBeanMap(beanMap,viewMap,false);
        putBeanMap(beanMap,periodViewMap,true);

        return Collections.unmodifiableMap(beanMap);
    }

    private void putBeanMap(Map<Long, T> beanMap, Map<Object, DynamicObject> viewMap, Boolean isPeriodView) {
        for (Map.Entry<Object, DynamicObject> entry : viewMap.entrySet()) {
            DynamicObject dy=entry.getValue();
            ViewBean bean=new ViewBean();
            String number = dy.getString("number");
            bean.setNumber(number);
            bean.setName(dy.getLocaleString("name"));
            long id = dy.getLong("id");
            bean.setId(id);
            bean.setDimensionId(dy.getLong("dimension_id"));
            // The view's parent_id becomes the group id.
            bean.setGroupId(dy.getLong("parent_id"));
            bean.setDefault(dy.getBoolean("isdefault"));
            bean.setViewScopeEnum(ViewScopeEnum.getViewScopeEnumByValue(dy.getString("type")));
            // For struct views the day and month fields stay 0 and the period type stays null.
            if(isPeriodView){
                bean.setStartDay(dy.getInt("startday"));
                bean.setStartMonth(dy.getInt("startmonth"));
                bean.setEndDay(dy.getInt("endday"));
                bean.setEndMonth(dy.getInt("endmonth"));
                bean.setPeriodTypeEnum(PeriodTypeEnum.getPeriodType(dy.getString("periodtype")));
            }
            beanMap.put(id,(T)bean);
        }
    }

}
