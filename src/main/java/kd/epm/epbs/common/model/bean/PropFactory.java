/*
 * Builds, for one dimension of a model, a map of property definitions keyed by id. Each definition
 * carries its selectable values and the member assignments that use it. queryBeanMap first loads
 * the definitions with their value rows. It then loads the member property value rows and attaches
 * each one to its property from the first map, so the two loads must run in that order. Both loads
 * go through BusinessDataServiceHelper.loadFromCache, using entity metadata taken from the model
 * cache.
 */
package kd.epm.epbs.common.model.bean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.epm.epbs.common.enums.model.PropScopeEnum;
import kd.epm.epbs.common.enums.model.PropTimeTypeEnum;
import kd.epm.epbs.common.enums.model.PropTypeEnum;
import kd.epm.epbs.common.model.cache.EpbsModelCache;
import kd.epm.epbs.common.model.cache.EpbsModelCacheHelper;

public class PropFactory {
    public Map<Long, PropBean> queryBeanMap(long modelId, long dimensionId) {
        EpbsModelCache modelCache = EpbsModelCacheHelper.get(modelId);
        // The propvalues.* fields bring the child value rows along with each definition, and the
        // inner loop reads them through getDynamicObjectCollection.
        String select="id,number,name,scope,datatype,timetype,enum,basedata,refdimension,bizmodel,propvalues.id,propvalues.sourcenumber,propvalues.sourcename";
        Map<Object, DynamicObject> objectMap=
                BusinessDataServiceHelper.loadFromCache(modelCache.getMetaDataEntity("epbs_propertydefined"),select, new QFilter[]{
                        new QFilter("dimension","=",dimensionId)
                });

        // Keyed by property id, so the member rows loaded later can find their property by
        // propertydefined_id.
        Map<Long, PropBean> beanMap=new HashMap<>(objectMap.size());
        for (Map.Entry<Object, DynamicObject> entry : objectMap.entrySet()) {
            DynamicObject dynamicObject = entry.getValue();
            PropBean propBean=new PropBean();

            propBean.setId(dynamicObject.getLong("id"));
            propBean.setNumber(dynamicObject.getString("number"));
            propBean.setName(dynamicObject.getLocaleString("name"));
            propBean.setPropScope(PropScopeEnum.get(dynamicObject.getString("scope")));
            propBean.setPropType(PropTypeEnum.getPropTypeEnum(dynamicObject.getString("datatype")));
            propBean.setPropTimeType(PropTimeTypeEnum.get(dynamicObject.getString("timetype")));
            propBean.setEnumId(dynamicObject.getLong("enum_id"));
            propBean.setRefDimensionId(dynamicObject.getLong("refdimension_id"));
            propBean.setBizModelId(dynamicObject.getLong("bizmodel_id"));
            propBean.setBaseDataId(dynamicObject.getLong("basedata_id"));

            DynamicObjectCollection propValues = dynamicObject.getDynamicObjectCollection("propvalues");

            // Each property value is indexed twice, by source number and by id; if a number
            // repeats, the number map keeps only the last value with that number.
            Map<String, PropValueBean> propValueMap=new HashMap<>(propValues.size());
            Map<Long,PropValueBean> propValueBeanIdMap=new HashMap<>(propValues.size());
            for (DynamicObject propValue : propValues) {
                PropValueBean bean=new PropValueBean();
                bean.setId(propValue.getLong("id"));
                bean.setNumber(propValue.getString("sourcenumber"));
                bean.setName(propValue.getLocaleString("sourcename"));
                bean.setPropId(propBean.getId());
                propValueMap.put(bean.getNumber(),bean);
                propValueBeanIdMap.put(bean.getId(),bean);
            }
            propBean.setPropValueBeanMap(propValueMap);
            propBean.setPropValueBeanIdMap(propValueBeanIdMap);
            beanMap.put(propBean.getId(),propBean);
        }

        Map<Object, DynamicObject> memberPropMap = BusinessDataServiceHelper.loadFromCache(modelCache.getMetaDataEntity("epbs_membpropval"), "id,propval,propertydefined,memberid", new QFilter[]{
                new QFilter("dimension", "=", dimensionId)
        });
        for (Map.Entry<Object, DynamicObject> entry : memberPropMap.entrySet()) {
            DynamicObject dynamicObject=entry.getValue();
            long propertyDefinedId=dynamicObject.getLong("propertydefined_id");
            // Rows whose property id is not among this dimension's definitions are skipped
            // entirely.
            PropBean propBean = beanMap.get(propertyDefinedId);
            if(propBean!=null){
                String propVal = dynamicObject.getString("propval");

                MemberPropBean memberPropBean=new MemberPropBean();
                memberPropBean.setId(dynamicObject.getLong("id"));
                if(propBean.getPropType().isHasPropValue()){
                    // propval holds the id of the selected property value
                    for (Map.Entry<String, PropValueBean> propValueBeanEntry : propBean.getPropValueBeanMap().entrySet()) {
                        // The value's id is turned into a string for the comparison, so propval
                        // "1001" selects the value whose id is 1001; if none matches, the member
                        // bean gets no value bean but is still stored below.
                        if(Objects.equals(String.valueOf(propValueBeanEntry.getValue().getId()),propVal)){
                            memberPropBean.setPropValueBean(propValueBeanEntry.getValue());
                            break;
                        }
                    }

                }else{
                    // Properties without predefined values keep the raw propval text as the
                    // member's value.
                    memberPropBean.setPropValue(propVal);
                }
                memberPropBean.setMemberId(dynamicObject.getLong("memberid"));
                memberPropBean.setPropertyId(propertyDefinedId);

                // Member rows are grouped by the raw propval string, so all members that share one
                // value text or one value id land in the same list.
                List<MemberPropBean> memberPropBeans =  propBean.getMemberPropBeanMap().computeIfAbsent(propVal, k->new ArrayList<>(10));
                memberPropBeans.add(memberPropBean);
            }

        }

        // Only the outer map is read-only; the PropBean objects inside it, and their maps, stay
        // mutable.
        return Collections.unmodifiableMap(beanMap);
    }



}
