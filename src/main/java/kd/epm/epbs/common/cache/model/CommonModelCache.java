/*
 * Builds a ModelBean from the model record and stores it as this cache's model.
 */
package kd.epm.epbs.common.cache.model;

import kd.bos.dataentity.entity.DynamicObject;
import kd.epm.epbs.common.bean.ModelBean;

/**
 * 自研具体模型
 */
public class CommonModelCache extends ModelCache<ModelBean> {

    @Override
    public void init(DynamicObject dy) {
        ModelBean modelBean = new ModelBean();
        modelBean.fillData(dy);
        this.setModel(modelBean);
    }
}
