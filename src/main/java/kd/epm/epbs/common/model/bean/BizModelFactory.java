/*
 * Loads every business model of a model into beans keyed by id, in row order, from cached entity
 * data. It first copies business model rows. It then attaches dimension references through
 * initDimView and relation fields through initRelationBean, matching each on bizmodel_id and
 * skipping rows for models not loaded. Finally it wraps each bean's relation field map, its
 * dimension map and the result map as unmodifiable. Any further loading step must run before that
 * wrapping, because put on the wrapped maps throws UnsupportedOperationException.
 */
package kd.epm.epbs.common.model.bean;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.epm.epbs.common.enums.model.BizModelAggoprtTypeEnum;
import kd.epm.epbs.common.enums.model.BizModelTypeEnum;

import org.jetbrains.annotations.NotNull;

/**
 * description:业务模型工厂 <br>
 */

public class BizModelFactory<T extends BizModelBean> {

    public Map<Long, T> queryBeansByModel(ModelBean modelBean) {
        QFilter qFilter = new QFilter("model", "=", modelBean.getId());

        Map<Object, DynamicObject> objectMap = BusinessDataServiceHelper.loadFromCache(modelBean.getMetaDataEntity("epbs_bizmodel"), qFilter.toArray());
        Map<Long, T> beanMap = new LinkedHashMap<>(objectMap.size());

        for (Map.Entry<Object, DynamicObject> entry : objectMap.entrySet()) {
            DynamicObject dy = entry.getValue();
            // Each bean is a plain BizModelBean stored through an unchecked cast to T.
            BizModelBean bean = new BizModelBean();
            String number = dy.getString("number");
            bean.setNumber(number);
            bean.setName(dy.getLocaleString("name"));
            long id = dy.getLong("id");
            bean.setId(id);

            bean.setBizModelDomainId(dy.getLong("businessdomainid_id"));

            bean.setCube(dy.getString("cubenumber"));
            // Enabled only when the stored string equals "1"; any other value, null included,
            // gives false.
            bean.setEnable("1".equals(dy.getString("enable")));
            bean.setBizModelType(BizModelTypeEnum.getBizModelType(dy.getString("type")));
            bean.setDataModelId(dy.getLong("datamodelid"));
            bean.setUniquecheck(dy.getString("uniquecheck"));
            beanMap.put(id, (T) bean);
        }

        // 设置维度和视图
        QFilter qFilterDim = new QFilter("model", "=", modelBean.getId());

        // References are filtered by model id rather than by the loaded business model ids, and
        // the same filter is reused for relation fields below.
        Map<Object, DynamicObject> dimRefMap = BusinessDataServiceHelper.loadFromCache(modelBean.getMetaDataEntity("epbs_dimmodelref"), qFilterDim.toArray());
        for (Map.Entry<Object, DynamicObject> entry : dimRefMap.entrySet()) {
            DynamicObject dy = entry.getValue();
            long bizModelId = dy.getLong("bizmodel_id");
            BizModelBean bizModelBean = beanMap.get(bizModelId);
            if (bizModelBean == null) {
                continue;
            }

            // A second reference to the same dimension in one business model replaces the earlier
            // settings under that dimension id.
            initDimView(dy, (T) bizModelBean);
        }

        //遍历关系字段
        Map<Object, DynamicObject> relationRefMap = BusinessDataServiceHelper.loadFromCache(modelBean.getMetaDataEntity("epbs_relationmodelentity"), qFilterDim.toArray());
        for (Map.Entry<Object, DynamicObject> entry : relationRefMap.entrySet()) {
            DynamicObject dy = entry.getValue();
            long bizModelId = dy.getLong("bizmodel_id");
            BizModelBean bizModelBean = beanMap.get(bizModelId);
            if (bizModelBean == null) {
                continue;
            }

            // The field starts as an empty LinkedHashMap, so this fallback only applies after a
            // null was set; the replacement HashMap does not keep insertion order.
            if (bizModelBean.getRelationFieldMap() == null) {
                bizModelBean.setRelationFieldMap(new HashMap<>());
            }

            // The whole entry is passed because the relation bean's id comes from the entry key,
            // not from the row.
            RelationFieldBean relationFieldBean = initRelationBean(entry);

            if (bizModelBean.getRelationFieldMap() != null) {
                // The map key is the row's "id" field, while the bean's own id is the entry key.
                bizModelBean.getRelationFieldMap().put(dy.getLong("id"), relationFieldBean);
            }

        }

        for (Map.Entry<Long, T> bizModelBeanEntry : beanMap.entrySet()) {
            if (bizModelBeanEntry.getValue() == null) {
                continue;
            }
            // Must run after all relation fields are added, since the map turns read-only here.
            bizModelBeanEntry.getValue().setRelationFieldMap(Collections.unmodifiableMap(bizModelBeanEntry.getValue().getRelationFieldMap()));
        }


        for (Map.Entry<Long, T> entry : beanMap.entrySet()) {
            T value = entry.getValue();
            // Same wrapping for dimension maps; getDimMap then returns a map that rejects put.
            value.setDimMap(Collections.unmodifiableMap(value.getDimMap()));
        }


        return Collections.unmodifiableMap(beanMap);
    }

    @NotNull
    private static RelationFieldBean initRelationBean(Map.Entry<Object, DynamicObject> entry) {
        RelationFieldBean relationFieldBean = new RelationFieldBean();
        relationFieldBean.setId(((Long) entry.getKey()));
        relationFieldBean.setNumber(entry.getValue().getString("number"));
        relationFieldBean.setName(entry.getValue().getLocaleString("name"));
        relationFieldBean.setType(entry.getValue().getString("type"));
        relationFieldBean.setDseq(entry.getValue().getInt("dseq"));
        relationFieldBean.setDataTye(entry.getValue().getString("datatye"));
        relationFieldBean.setMustInput(entry.getValue().getBoolean("ismustinput"));
        relationFieldBean.setEnable(entry.getValue().getBoolean("isenable"));
        relationFieldBean.setIsconnect(entry.getValue().getBoolean("isconnect"));
        relationFieldBean.setSelectBizmodelId(entry.getValue().getLong("selectmodelid.id"));
        relationFieldBean.setDimensionId(entry.getValue().getLong("dimensionid.id"));
        relationFieldBean.setBusinessDomainId(entry.getValue().getLong("businessdomainid.id"));

        DynamicObjectCollection dimmembers = entry.getValue().getDynamicObjectCollection("dimmembers");

        // Members are added in dimmembers order to the bean's own list, which is then swapped for
        // a read-only view.
        for (DynamicObject dimmember : dimmembers) {
            RelationFieldDimsBean relationFieldDimsBean = new RelationFieldDimsBean();
            relationFieldDimsBean.setId(dimmember.getLong("id"));
            relationFieldDimsBean.setMemberId(dimmember.getLong("memberid"));
            relationFieldDimsBean.setViewId(dimmember.getLong("view.id"));
            relationFieldDimsBean.setViewName(dimmember.getString("view.name"));
            relationFieldDimsBean.setViewNumber(dimmember.getString("view.number"));
            relationFieldDimsBean.setScope(dimmember.getString("scope"));

            relationFieldBean.getDimMembers().add(relationFieldDimsBean);
        }

        relationFieldBean.setDimMembers(Collections.unmodifiableList(relationFieldBean.getDimMembers()));
        return relationFieldBean;
    }

    /**
     * Builds the settings for the reference's dimension: view ids in dimviews order, read-only;
     * issync; dseq; and aggoprttype mapped through its enum. It puts them under dimension_id in
     * the bean's dimension map, which must still be writable.
     */
    private void initDimView(DynamicObject dy, T bizModelBean) {
        long dimension = dy.getLong("dimension_id");
        DynamicObjectCollection dimViews = dy.getDynamicObjectCollection("dimviews");
        List<Long> views = dimViews.stream().map(dimView -> dimView.getLong("view_id")).collect(Collectors.toList());
        BizModelDimBean bizModelDimBean = new BizModelDimBean();
        bizModelDimBean.setViewIds(Collections.unmodifiableList(views));
        bizModelDimBean.setSyncCube(dy.getBoolean("issync"));
        bizModelDimBean.setDseq(dy.getInt("dseq"));
        bizModelDimBean.setBizModelAggoprtType(BizModelAggoprtTypeEnum.getBizModelAggoprtType(dy.getString("aggoprttype")));

        Map<Long, BizModelDimBean> dimMap = bizModelBean.getDimMap();
        dimMap.put(dimension, bizModelDimBean);
    }

}
