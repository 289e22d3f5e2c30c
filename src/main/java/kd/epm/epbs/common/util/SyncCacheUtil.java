/*
 * Keeps millisecond timestamps per key in two places. The first is an application cache named
 * "_epbsCT.", where each key is stored as key plus "#time#". The second is a caller-supplied
 * LocalMemoryCache that holds a single HashMap from key to time under "#time#". Update methods
 * write System.currentTimeMillis(), and read methods return 0 when nothing is stored, so any
 * recorded time compares greater than a missing one.
 */
package kd.epm.epbs.common.util;

import java.util.HashMap;

import kd.bos.cache.LocalMemoryCache;
import kd.bos.entity.cache.AppCache;
import kd.bos.entity.cache.IAppCache;
import kd.bos.util.StringUtils;

/**
 * 缓存时间戳同步工具类
 */
public class SyncCacheUtil {

    public final static String APP_TIME_NAME = "_epbsCT.";

    public final static String TIMEKEY = "#time#";

    private static IAppCache getAppTimeCache(){
        return  AppCache.get(APP_TIME_NAME);
    }

    public static long getTimeFromAppCache(String key){
        String timekey = key+TIMEKEY;
        // The stored value is read back as a String and parsed to a long; an empty or absent value
        // gives 0.
        String time = getAppTimeCache().get(timekey, String.class);
        if (StringUtils.isNotEmpty(time)){
            return Long.parseLong(time);
        }
        return 0;
    }

    public static void updateAppCacheTime(String key){
        String timekey = key+TIMEKEY;
        getAppTimeCache().put(timekey,System.currentTimeMillis());
    }

    public static long getTimeFromLocalCache(LocalMemoryCache cache, String key){
        // Locking on the cache object keeps this check and read from interleaving with
        // updateLocalCacheTime on the same cache.
        synchronized (cache) {
            if (!cache.contains(TIMEKEY)){
                return 0;
            }
            HashMap<String , Long> timemap = (HashMap<String ,Long> )cache.get(TIMEKEY);
            return  timemap.getOrDefault(key,0L);
        }
    }

    public static void updateLocalCacheTime(LocalMemoryCache cache, String key){
        synchronized (cache) {
            Object value = cache.get(TIMEKEY);
            if (value == null){
                // The map is created on the first update and then changed in place, so later
                // updates need no further put.
                value = new HashMap<String,Long>();
                cache.put(TIMEKEY,value);
            }
            ((HashMap<String ,Long>)value).put(key,System.currentTimeMillis());
        }
    }

    public static long getOrCreateAppCacheTime(String key){
        // Always overwrites the stored time with the current time, even when one is already
        // stored, and returns that value.
        String timekey = key+TIMEKEY;
        long time = System.currentTimeMillis();
        getAppTimeCache().put(timekey,time);
        return time;
    }
}
