/*
 * Loads every business domain of a model into beans keyed by id, in two passes over cached entity
 * data. The first pass copies domain rows filtered by model id into number, name and id. The
 * second reads dimension references whose business domain is among those ids and stores each
 * reference's view ids under its dimension id in the owning domain. The returned map is
 * unmodifiable, while the beans and their inner maps stay writable.
 */
package kd.epm.epbs.common.model.bean;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;

/**
 * description: 业务模型域工厂 <br>
 */

public class BizModelDomainFactory<T extends BizModelDomainBean> {

    public Map<Long, T> queryBeansByModel(ModelBean modelBean) {
        QFilter qFilter = new QFilter("model", "=", modelBean.getId());

        Map<Object, DynamicObject> objectMap = BusinessDataServiceHelper.loadFromCache(modelBean.getMetaDataEntity("epbs_businessdomain"), qFilter.toArray());
        Map<Long, T> beanMap = new LinkedHashMap<>(objectMap.size());

        for (Map.Entry<Object, DynamicObject> entry : objectMap.entrySet()) {
            DynamicObject dy = entry.getValue();
            // Each bean is a plain BizModelDomainBean stored through an unchecked cast to T.
            BizModelDomainBean bean = new BizModelDomainBean();
            String number = dy.getString("number");
            bean.setNumber(number);
            bean.setName(dy.getLocaleString("name"));
            long id = dy.getLong("id");
            bean.setId(id);
            beanMap.put(id, (T) bean);
        }

        // 维度和视图关联关系
        Map<Object, DynamicObject> dimRefMap = BusinessDataServiceHelper.loadFromCache(modelBean.getMetaDataEntity("epbs_dimmodelref"), new QFilter[]{
                new QFilter("businessdomain", "in", beanMap.keySet())
        });
        // References whose domain is not in beanMap are skipped; a second reference to the same
        // dimension in one domain replaces the earlier view list.
        for (Map.Entry<Object, DynamicObject> entry : dimRefMap.entrySet()) {
            DynamicObject dy = entry.getValue();
            long domainId = dy.getLong("businessdomain_id");
            BizModelDomainBean bizModelDomainBean = beanMap.get(domainId);
            if (bizModelDomainBean == null) {
                continue;
            }
            long dimension = dy.getLong("dimension_id");
            DynamicObjectCollection dimViews = dy.getDynamicObjectCollection("dimviews");
            // View ids keep the order of the dimviews entries.
            List<Long> views = dimViews.stream().map(dimView -> dimView.getLong("view_id")).collect(Collectors.toList());
            Map<Long, List<Long>> dimViewMap = bizModelDomainBean.getDimViewMap();
            dimViewMap.put(dimension, views);
        }


        // Only the outer map is read-only; callers can still change each bean's dimViewMap.
        return Collections.unmodifiableMap(beanMap);
    }

}
