package kd.epm.epbs.common.model.bean;

import kd.bos.dataentity.entity.DynamicObject;

/**
 * <h1> 模型Bean </h1>
 */
public class ModelBean extends kd.epm.epbs.common.bean.ModelBean {

    @Override
    public void fillData(DynamicObject dy){
        super.fillData(dy);
    }

    /**
     * 获取对应元数据的实体标识
     * @param entityName 实体
     * @return 实体名-亦是单据标识
     */
    public String getMetaDataEntity(String entityName){
        // Only the first "epbs" is replaced. For example, source app "xyz" turns "epbs_dimension"
        // into "xyz_dimension".
        return entityName.replaceFirst("epbs", getSrcAppNum());
    }

}
