/*
 * Returns the base helper's model cache for the given model id, cast to EpbsModelCache.
 */
package kd.epm.epbs.common.model.cache;

import kd.epm.epbs.common.cache.model.ModelCacheHelper;

/**
 * @description EPBS模型的上下文工厂
 */
public class EpbsModelCacheHelper extends ModelCacheHelper {

    @SuppressWarnings("unchecked")
    public static EpbsModelCache get(long id) {
        return (EpbsModelCache) ModelCacheHelper.get(id);
    }
}
