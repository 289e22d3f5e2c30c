/*
 * Serves one shared DimTypeCache: it looks in the per-thread cache first, then in the common
 * cache, and builds and loads a new instance only when both miss; invalidate removes the
 * common-cache entry.
 */
package kd.epm.epbs.common.model.cache;

import kd.bos.cache.ThreadCache;
import kd.epm.epbs.common.cache.factory.CacheGenFactory;

public class DimTypeCacheHelper {

    private static final String DIMTYPE_CACHE = "epbs_dimtype_cache";

    public static DimTypeCache get() {
        return (DimTypeCache) ThreadCache.get(DIMTYPE_CACHE, () -> CacheGenFactory.getCommonCache().getOrLoad(DIMTYPE_CACHE, () -> {
            DimTypeCache dimTypeCache = DimTypeCache.get();
            dimTypeCache.init();
            return dimTypeCache;
        }));
    }

    public static void invalidate() {
        CacheGenFactory.getCommonCache().invalidateByKeys(DIMTYPE_CACHE);
    }
}
