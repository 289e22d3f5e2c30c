/*
 * Hands out one cache object per account and per cache kind: each getter reads the current account
 * id from CacheKeyUtil and looks it up in the map for that kind, creating the cache on first
 * request. The four maps are independent, so one account's common, temporary, model and member
 * caches are separate objects. Nothing in this class removes entries, so each instance lives as
 * long as the class.
 */
package kd.epm.epbs.common.cache.factory;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import kd.bos.dataentity.resource.cache.CacheKeyUtil;
import kd.epm.epbs.common.cache.CommonLocalMemoryCache;
import kd.epm.epbs.common.cache.ICache;
import kd.epm.epbs.common.cache.MembreLocalMemoryCache;
import kd.epm.epbs.common.cache.ModelLocalMemoryCache;
import kd.epm.epbs.common.cache.TemporaryCache;

public class CacheGenFactory {
    /**
     * Keyed by account id; computeIfAbsent on a ConcurrentHashMap runs the constructor at most
     * once per key, so concurrent first calls for the same account share one instance.
     */
    private static final Map<String, ICache> commonCacheFactory = new ConcurrentHashMap<>();
    private static final Map<String, ICache> temporaryCacheFactory = new ConcurrentHashMap<>();
    private static final Map<String, ICache> modelCacheFactory = new ConcurrentHashMap<>();
    private static final Map<String, ICache> membreCacheFactory = new ConcurrentHashMap<>();

    public static ICache getCommonCache() {
        return commonCacheFactory
                .computeIfAbsent(CacheKeyUtil.getAcctId(), (key) -> new CommonLocalMemoryCache());
    }

    public static ICache getTemporaryCache() {
        return temporaryCacheFactory
                .computeIfAbsent(CacheKeyUtil.getAcctId(), (key) -> new TemporaryCache());
    }

    public static ICache getModelCache() {
        return modelCacheFactory
                .computeIfAbsent(CacheKeyUtil.getAcctId(), (key) -> new ModelLocalMemoryCache());
    }

    public static ICache getMemberCache() {
        return membreCacheFactory
                .computeIfAbsent(CacheKeyUtil.getAcctId(), (key) -> new MembreLocalMemoryCache());
    }


}
