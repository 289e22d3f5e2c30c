/*
 * Gives out member caches from the member-cache store under a fixed prefix plus the dimension id,
 * building one on a miss. The class to build is read from the app configuration of the model's
 * source app and created by reflection, so that app's configured EpbsMemberCache type is what
 * callers get; init then loads it. A lookup by dimension number first resolves the id through the
 * model cache, and invalidate removes the entry for one dimension id.
 */
package kd.epm.epbs.common.model.cache;

import kd.epm.epbs.common.cache.factory.CacheGenFactory;
import kd.epm.epbs.common.configuration.enums.AppConfigPropEnum;
import kd.epm.epbs.common.configuration.factory.ConfigurationContext;
import kd.epm.epbs.common.model.bean.DimensionBean;
import kd.epm.epbs.common.util.ReflectUtils;

public class EpbsMemberCacheHelper {

    private static final String EPBS_DIMENSION_MEMBER_CACHE = "epbs_dimension_member_cache";

    public static <R extends EpbsMemberCache> R get(long modelId, long dimensionId) {
        // For dimension 1001 the key is "epbs_dimension_member_cache1001"; the model id is not
        // part of the key, so an entry is found by dimension id alone.
        return CacheGenFactory.getMemberCache().getOrLoad(EPBS_DIMENSION_MEMBER_CACHE + dimensionId, () -> {
            EpbsModelCache modelCache = EpbsModelCacheHelper.get(modelId);

            String srcAppNum = modelCache.getModel().getSrcAppNum();
            String clazz                            = ConfigurationContext.INSTANCE.loadProp(srcAppNum, AppConfigPropEnum.MEMBER_CACHE_CLASS);
            // The cast is unchecked, so the configured class must fit the caller's R or the caller
            // gets a ClassCastException.
            R        o = (R) ReflectUtils.newInstance(clazz);
            o.init(modelId, dimensionId);
            return o;
        });
    }

    public static <R extends EpbsMemberCache> R get(long modelId, String dimensionNumber) {
        EpbsModelCache modelCache = EpbsModelCacheHelper.get(modelId);
        DimensionBean dimension = modelCache.getDimension(dimensionNumber);
        return get(modelId, dimension.getId());
    }

    public static void invalidate(long dimensionId) {
        CacheGenFactory.getMemberCache().invalidateByKeys(EPBS_DIMENSION_MEMBER_CACHE + dimensionId);
    }
}
