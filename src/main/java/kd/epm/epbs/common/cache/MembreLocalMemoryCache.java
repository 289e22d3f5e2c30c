/*
 * Backs the two-level local cache with the account's epbs_$memberCache region. It reports the
 * ModelCache type, the same tag that ModelLocalMemoryCache returns.
 */
package kd.epm.epbs.common.cache;

import kd.bos.cache.CacheConfigInfo;
import kd.bos.cache.CacheFactory;
import kd.bos.dataentity.resource.cache.CacheKeyUtil;
import kd.epm.epbs.common.enums.CacheTypeEnum;

/**
 * Member region per account, apart from the model region; timeout 120 * 3600 = 432000, at most
 * 200 items.
 */
public class MembreLocalMemoryCache extends AbstractLocalMemoryCache {

    private static final CacheConfigInfo cacheConfig = new CacheConfigInfo();

    static {
        cacheConfig.setTimeout(120 * 3600);
        cacheConfig.setMaxItemSize(200);
    }

    /**
     * The account id is passed along with the region name, so the region is chosen per account.
     */
    public MembreLocalMemoryCache() {
        super(CacheFactory.getCommonCacheFactory().$getOrCreateLocalMemoryCache(
                CacheKeyUtil.getAcctId(), "epbs_$memberCache", cacheConfig));
    }

    @Override
    public CacheTypeEnum getCacheType() {
        return CacheTypeEnum.ModelCache;
    }

}
