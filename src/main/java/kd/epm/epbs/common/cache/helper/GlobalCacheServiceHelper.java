/*
 * Routes cache reads and invalidations to the current account's common or temporary cache from
 * CacheGenFactory. Node keys are lowercased and prefixed with an id taken from ThreadCache, so
 * they are scoped to whatever that prefix is shared with. The fix-key variant skips the prefix,
 * and invalidation passes keys through unchanged. getCache is the single switch from enum to
 * cache, and it rejects every other type.
 */
package kd.epm.epbs.common.cache.helper;

import java.util.Locale;

import kd.bos.cache.CacheFactory;
import kd.bos.cache.DistributeSessionlessCache;
import kd.bos.cache.ThreadCache;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.servicehelper.DBServiceHelper;
import kd.epm.epbs.common.cache.ICache;
import kd.epm.epbs.common.cache.ILoader;
import kd.epm.epbs.common.cache.factory.CacheGenFactory;
import kd.epm.epbs.common.enums.CacheTypeEnum;

public class GlobalCacheServiceHelper {

    private static final DistributeSessionlessCache REDIS_CACHE = CacheFactory.getCommonCacheFactory().getDistributeSessionlessCache();
    private static Log log = LogFactory.getLog(GlobalCacheServiceHelper.class);

    public static String getOrCreateCacheKey() {
        // The supplier generates a new id only when ThreadCache holds nothing under
        // "cache_node_prefix"; later calls that see the same entry reuse it.
        return ThreadCache.get("cache_node_prefix", () ->  DBServiceHelper.genStringId());
    }


    private static String packKey(String prefix, String key) {
        // For example, prefix "abc" and key "node" give "abc|node".
        return prefix + "|" + key;
    }

    public static <T> T getOrLoadFromCommonCache(String key, ILoader<T> iLoader) {
        return CacheGenFactory.getCommonCache().getOrLoad(key, iLoader);
    }

    public static String getEncoderKey(String key) {
        return key;
    }

    public static <T> T getOrLoadNode(String key, ILoader<T> iLoader) {
        return CacheGenFactory.getTemporaryCache().getOrLoad(packKey(getOrCreateCacheKey(), key.toLowerCase(Locale.ENGLISH)), iLoader);
    }

    public static <T> T getOrLoadNodeFixKey(String key, ILoader<T> iLoader) {
        // Only lowercases the key, so this entry is shared across prefixes; getIfPresent cannot
        // find it, because that method adds the prefix.
        return CacheGenFactory.getTemporaryCache().getOrLoad(key.toLowerCase(Locale.ENGLISH), iLoader);
    }

    public static <T> T getIfPresent(String key) {
        return CacheGenFactory.getTemporaryCache().getIfPresent(packKey(getOrCreateCacheKey(), key.toLowerCase(Locale.ENGLISH)));
    }

    public static void invalidateCacheByKey(String key) {
        // The key is used as given, neither lowercased nor prefixed, so the caller must pass the
        // stored form, such as "abc|node".
        CacheGenFactory.getTemporaryCache().invalidateByKey(key);
    }

    public static void invalidateCommonCacheByKey(String key) {
        CacheGenFactory.getCommonCache().invalidateByKey(key);
    }

    /**
     * The two checks run independently; any other type, including null, changes nothing and throws
     * nothing, unlike getCache.
     */
    public static void replaceCache(CacheTypeEnum cacheTypeEnum, String key, Object cache){
        if (CacheTypeEnum.CommonCache == cacheTypeEnum) {
            CacheGenFactory.getCommonCache().replaceCache(key, cache);
        }
        if (CacheTypeEnum.TemporaryCache == cacheTypeEnum) {
            CacheGenFactory.getTemporaryCache().replaceCache(key, cache);
        }
    }

    public static ICache getCache(CacheTypeEnum cacheTypeEnum) {
        if (CacheTypeEnum.CommonCache == cacheTypeEnum) {
            return CacheGenFactory.getCommonCache();
        }
        if (CacheTypeEnum.TemporaryCache == cacheTypeEnum) {
            return CacheGenFactory.getTemporaryCache();
        }
        throw new RuntimeException(String.format("not support cache type %s", cacheTypeEnum == null ? "null" : cacheTypeEnum.toString()));
    }

    public static ICache getCommonCache() {
        return getCache(CacheTypeEnum.CommonCache);
    }

    public static ICache getTemporaryCache() {
        return getCache(CacheTypeEnum.TemporaryCache);
    }
}
