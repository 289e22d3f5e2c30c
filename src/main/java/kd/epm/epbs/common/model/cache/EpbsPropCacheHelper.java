/*
 * Supplies a dimension's property cache from the shared member cache store, loading it on first
 * request. The loader reads the property cache class name configured for the model's source
 * application, creates it by reflection and calls init. Entries are keyed by EPBS_PROP_CACHE
 * joined with the dimension id, e.g. epbs_prop_cache42 for dimension 42, the same key invalidate
 * removes so the next get reloads.
 */
package kd.epm.epbs.common.model.cache;

import kd.epm.epbs.common.cache.factory.CacheGenFactory;
import kd.epm.epbs.common.configuration.enums.AppConfigPropEnum;
import kd.epm.epbs.common.configuration.factory.ConfigurationContext;
import kd.epm.epbs.common.model.bean.DimensionBean;
import kd.epm.epbs.common.util.ReflectUtils;

/**
 * @description 成员属性缓存工厂
 */
public class EpbsPropCacheHelper {
	private static final String EPBS_PROP_CACHE = "epbs_prop_cache";

	@SuppressWarnings("unchecked")
	public static <R extends EpbsPropCache> R get(long modelId, long dimensionId) {
		return CacheGenFactory.getMemberCache().getOrLoad(EPBS_PROP_CACHE + dimensionId, () -> {
			EpbsModelCache modelCache = EpbsModelCacheHelper.get(modelId);
			String srcAppNum = modelCache.getModel().getSrcAppNum();
			String clazz = ConfigurationContext.INSTANCE.loadProp(srcAppNum, AppConfigPropEnum.PROP_CACHE_CLASS);

			R o = (R) ReflectUtils.newInstance(clazz);
			o.init(modelId, dimensionId);
			return o;
		});
	}


	public static <R extends EpbsPropCache> R get(long modelId, String dimensionNumber) {
		EpbsModelCache modelCache = EpbsModelCacheHelper.get(modelId);
		DimensionBean dimension = modelCache.getDimension(dimensionNumber);
		// The dimension number must exist in the model, since its lookup is dereferenced.
		return get(modelId, dimension.getId());
	}


	public static void invalidate(long dimensionId) {
		CacheGenFactory.getMemberCache().invalidateByKeys(EPBS_PROP_CACHE + dimensionId);
	}


}
