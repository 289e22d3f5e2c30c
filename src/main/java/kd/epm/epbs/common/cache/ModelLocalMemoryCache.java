/*
 * Backs the two-level local cache with the account's epbs_$modelCache region, with timeout 120 *
 * 3600 = 432000 and at most 32 items. That cap is smaller than the 200 of the member region and
 * the 500 of the common region.
 */
package kd.epm.epbs.common.cache;

import kd.bos.cache.CacheConfigInfo;
import kd.bos.cache.CacheFactory;
import kd.bos.dataentity.resource.cache.CacheKeyUtil;
import kd.epm.epbs.common.enums.CacheTypeEnum;

public class ModelLocalMemoryCache extends AbstractLocalMemoryCache {

    private static final CacheConfigInfo cacheConfig = new CacheConfigInfo();

    static {
        cacheConfig.setTimeout(120 * 3600);
        cacheConfig.setMaxItemSize(32);
    }

    public ModelLocalMemoryCache() {
        super(CacheFactory.getCommonCacheFactory().$getOrCreateLocalMemoryCache(
                CacheKeyUtil.getAcctId(), "epbs_$modelCache", cacheConfig));
    }

    @Override
    public CacheTypeEnum getCacheType() {
        return CacheTypeEnum.ModelCache;
    }

}
