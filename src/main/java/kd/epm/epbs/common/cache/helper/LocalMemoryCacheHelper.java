/*
 * Stores values in the platform local memory cache for the current account under the "epbs"
 * region. All accounts use one set of settings, fixed in the static block. The loader variant also
 * goes through ThreadCache. It stores a sentinel for null results, so the loader does not run
 * again for a key whose load already gave null.
 */
package kd.epm.epbs.common.cache.helper;

import kd.bos.cache.CacheConfigInfo;
import kd.bos.cache.CacheFactory;
import kd.bos.cache.CacheLoader;
import kd.bos.cache.LocalMemoryCache;
import kd.bos.cache.ThreadCache;
import kd.bos.dataentity.resource.cache.CacheKeyUtil;

public class LocalMemoryCacheHelper {

    /**
     * Sentinel standing for a loaded null, because put drops null content; the one-argument get
     * returns it as stored.
     */
    private static final LocalCacheNullValue NULL = new LocalCacheNullValue();

    private static final CacheConfigInfo cacheConfig = new CacheConfigInfo();
    static {
        // The values go to CacheConfigInfo unchanged, and every $getOrCreateLocalMemoryCache call
        // below passes this same object.
        cacheConfig.setTimeout(30);
        cacheConfig.setMaxItemSize(100000);
        cacheConfig.setTimeToLive(false);
    }

    public static void put(String key, Object content) {
        if (content != null) {
            CacheFactory.getCommonCacheFactory().$getOrCreateLocalMemoryCache(CacheKeyUtil.getAcctId(),
                    "epbs", cacheConfig).put(key, content);
        }
    }

    public static <T> T get(String key) {
        return (T) CacheFactory.getCommonCacheFactory().$getOrCreateLocalMemoryCache(CacheKeyUtil.getAcctId(),
                "epbs", cacheConfig).get(key);
    }

    public static <T> T get(String key, CacheLoader<T> loader) {
        // ThreadCache is checked first; the block runs only when ThreadCache has no value for the
        // key.
        return (T) ThreadCache.get(key,()-> {
            LocalMemoryCache localMemoryCache = CacheFactory.getCommonCacheFactory().$getOrCreateLocalMemoryCache(CacheKeyUtil.getAcctId(),
                    "epbs", cacheConfig);
            Object value = localMemoryCache.get(key);
            if (value == null) {
                value = loader.load();
                // For example, when the loader returns null, NULL is stored; the next call finds
                // NULL at the branch below and returns null without loading.
                put(key, value ==null ? NULL : value);
            } else if (NULL == value) {
                value = null;
            }
            return value;
        });
    }

    public static void clear() {
        CacheFactory.getCommonCacheFactory().$getOrCreateLocalMemoryCache(CacheKeyUtil.getAcctId(),
                "epbs", cacheConfig).clear();
    }

    static class LocalCacheNullValue {
        @Override
        public String toString() {
            return "NULL";
        }
    }

}
