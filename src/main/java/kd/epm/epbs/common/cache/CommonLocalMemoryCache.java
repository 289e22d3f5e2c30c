/*
 * Binds the local memory cache template to the account's epbs_$commonCache region, with timeout 3
 * * 3600 = 10800 and at most 500 items. It reports the CommonCache type.
 */
package kd.epm.epbs.common.cache;

import kd.bos.cache.CacheConfigInfo;
import kd.bos.cache.CacheFactory;
import kd.bos.dataentity.resource.cache.CacheKeyUtil;
import kd.epm.epbs.common.enums.CacheTypeEnum;

public class CommonLocalMemoryCache extends AbstractLocalMemoryCache {

    /**
     * A single static config shared by all instances, filled once by the static block.
     */
    private static final CacheConfigInfo cacheConfig = new CacheConfigInfo();

    static {
        cacheConfig.setTimeout(3 * 3600);
        cacheConfig.setMaxItemSize(500);
    }

    public CommonLocalMemoryCache() {
        super(CacheFactory.getCommonCacheFactory().$getOrCreateLocalMemoryCache(
                CacheKeyUtil.getAcctId(), "epbs_$commonCache", cacheConfig));
    }

    @Override
    public CacheTypeEnum getCacheType() {
        return CacheTypeEnum.CommonCache;
    }
}
