/*
 * Wraps the platform AppCache for the "_epbs." region so that every put, get, remove and clear
 * goes to the same region. The region is fetched again on each call rather than held in a field.
 */
package kd.epm.epbs.common.cache.helper;

import kd.bos.entity.cache.AppCache;
import kd.bos.entity.cache.IAppCache;

public class AppCacheServiceHelper {
    private static IAppCache getAppCache() {
        return AppCache.get("_epbs.");
    }

    public static void put(String key, Object obj) {
        getAppCache().put(key, obj);
    }

    /**
     * The timeout is passed through unchanged to AppCache.put; its unit is defined by that method.
     */
    public static void put(String key, Object obj, int timeout) {
        getAppCache().put(key, obj, timeout);
    }

    public static String getString(String key) {
        return getAppCache().get(key, String.class);
    }

    public static Object get(String key) {
        return getAppCache().get(key, Object.class);
    }

    public static <T> T get(String key, Class<T> type) {
        return getAppCache().get(key, type);
    }

    public static void remove(String key) {
        getAppCache().remove(key);
    }

    public static void clear() {
        getAppCache().clear();
    }
}
