/*
 * Loads the dimensions of one model from the dimension entity of the model's source app and
 * returns them as read-only beans keyed by id, in dseq order.
 */
package kd.epm.epbs.common.model.bean;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;

/**
 * <h1> 维度工厂 </h1>
 */
public class DimensionFactory<T extends DimensionBean> {


    /**
     * 查询模型下面的维度
     * @param modelBean 模型Bean对象
     * @return dimensionBeanMap
     */
    public Map<Long, T> queryBeansByModel(ModelBean modelBean){
        QFilter qFilter = new QFilter("model", "=", modelBean.getId());
        // The entity name comes from ModelBean.getMetaDataEntity, which swaps the first "epbs" for
        // the source app number, so app "abc" gives "abc_dimension"; rows are sorted by dseq.
        Map<Object, DynamicObject> objectMap = BusinessDataServiceHelper.loadFromCache(modelBean.getMetaDataEntity("epbs_dimension"),
                "id,number,name,shortnumber,dtypeid,issysdimension,description,dseq,reftype,refid",
                qFilter.toArray(),"dseq");
        // 按照DSEQ排序
        Map<Long, T> dimensionBeanMap = new LinkedHashMap<>(objectMap.size());
        for (Map.Entry<Object,DynamicObject> entry : objectMap.entrySet()){
            DynamicObject dy = entry.getValue();
            // Always builds a plain DimensionBean; the cast to T below is unchecked, so the values
            // are DimensionBean instances whatever T the caller chose.
            DimensionBean dimensionBean = new DimensionBean();
            String number = dy.getString("number");
            dimensionBean.setNumber(number);
            dimensionBean.setName(dy.getLocaleString("name"));
            long id = dy.getLong("id");
            dimensionBean.setId(id);
            // The type id is read from the dtypeid_id property.
            dimensionBean.setDimTypeId(dy.getLong("dtypeid_id"));
            dimensionBean.setSysDimension(dy.getBoolean("issysdimension"));
            dimensionBean.setDesc(dy.getLocaleString("description"));
            dimensionBean.setDseq(dy.getInt("dseq"));
            dimensionBean.setShortNumber(dy.getString("shortnumber"));
            dimensionBean.setRefType(dy.getInt("reftype"));
            dimensionBean.setRefId(dy.getLong("refid"));

            dimensionBeanMap.put(id, (T) dimensionBean);
        }

        // Wrapping keeps callers from changing the map, while the beans stay as built.
        return Collections.unmodifiableMap(dimensionBeanMap);
    }

}
