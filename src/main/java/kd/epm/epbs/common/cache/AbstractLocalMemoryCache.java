/*
 * Layers a per-thread LRU over a shared local memory cache and uses SyncCacheUtil timestamps to
 * decide whether the local copy is older than the application-wide one. A read checks the thread
 * LRU, then the local cache, and reloads when the entry is missing or stale. Writes and
 * invalidations touch both layers and bump timestamps. The cacheKey set records the keys stored
 * through this instance, is guarded by the lock, and drives prefix invalidation and the timestamp
 * bumps in invalidateAll.
 */
package kd.epm.epbs.common.cache;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.locks.ReentrantLock;

import kd.bos.cache.LRUCache;
import kd.bos.cache.LocalMemoryCache;
import kd.bos.cache.ThreadCache;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.epm.epbs.common.util.SyncCacheUtil;

public abstract class AbstractLocalMemoryCache implements ICache {

    private final LocalMemoryCache cache;
    /**
     * Prefix invalidation matches only keys in this set, and invalidateAll bumps app timestamps
     * only for these keys.
     */
    private Set<String> cacheKey = new HashSet<>();
    private ReentrantLock lock = new ReentrantLock();

    protected static Log log = LogFactory.getLog(AbstractLocalMemoryCache.class);

    private int maxLruSize ;

    protected AbstractLocalMemoryCache(LocalMemoryCache cache){
        // This value is read only when the thread LRU is first created, so setting it later does
        // not resize an LRU the thread already holds.
        this.maxLruSize = 50;
        this.cache = cache;
    }


    /**
     * 先查线程内LRU缓存;
     * 缓存不存在,数据库存在(或远程同步存在回写的情况)
     * 重新加载数据,缓存存在,判断是否是最新
     * 不是最新,重新加载,更新回本地的内容
     * @param key 缓存key值
     */
    @Override
    public <T> T getOrLoad(String key, ILoader<T> loader) {

        // A hit here returns without any timestamp check, so the value stays as read while the
        // entry sits in this thread's LRU.
        Object lruValue = getLocalLRUCache().get(key);
        if (lruValue != null) {
            return (T) lruValue;
        }

        T value = (T) cache.get(key);

        // Example: a local time of 100 against an app time of 120 is stale, so the loader runs and
        // the local time is restamped for this key.
        if (value == null  || checkNotLatest(key)) {
            value = loader.load();
            cache.put(key,value);

            SyncCacheUtil.updateLocalCacheTime(cache,key);
            log.info(String.format("load key:%s data",key));
        }
        lockOperation(() -> cacheKey.add(key));
        getLocalLRUCache().put(key,value);
        return value;
    }


    /**
     * 本地缓存是否不是最新的
     * @param key 缓存key
     */
    public boolean checkNotLatest(String key) {
        // This is true only when the local stamp is strictly below the app stamp, so equal times
        // count as latest.
        return SyncCacheUtil.getTimeFromLocalCache(cache, key)
                < SyncCacheUtil.getTimeFromAppCache(key);
    }

    @Override
    public <T> T getIfPresent(String key) {
        return (T) cache.get(key);
    }

    /**
     * 覆盖直接替换缓存进行更新
     * @param key 缓存key
     * @param v 缓存数据
     */
    @Override
    public void replaceCache(String key, Object v) {
        cache.remove(key);
        cache.put(key,v);
        lockOperation(() -> cacheKey.add(key));
        getLocalLRUCache().put(key,v);

        // Bumping the app time marks the copies on other nodes as stale. The local time is set
        // afterwards so that this node's own copy is stamped after that bump.
        SyncCacheUtil.updateAppCacheTime(key);
        SyncCacheUtil.updateLocalCacheTime(cache,key);

    }

    /**
     * 1.更新相对于缓存前缀的数据cacheKey(已缓存的数据)
     * 2.同步到应用缓存中
     * @param key 缓存key值
     */
    @Override
    public void invalidateStartsWithKey(String key) {
        lockOperation(() -> {
            List<String> removeKeys = new ArrayList<>();
            // The prefix itself is always removed from both layers. App times are bumped only for
            // recorded keys that start with the prefix. For example, "m1" bumps "m1" if it is
            // recorded, and also "m10".
            removeKeys.add(key);
            cacheKey.forEach(k ->{
                if(k.startsWith(key)){
                    removeKeys.add(k);
                    SyncCacheUtil.updateAppCacheTime(k);
                }
            });
            if (!removeKeys.isEmpty()){
                // The whole removal runs under the lock, so a concurrent put cannot record a
                // matching key between the scan and the removal.
                cache.remove(removeKeys.toArray(new String[]{}));
                removeKeys.forEach(cacheKey::remove);
                removeKeys.forEach(getLocalLRUCache()::remove);
            }
        });
    }

    /**
     * 删除缓存并同步到应用缓存
     * @param key 缓存key
     */
    @Override
    public void invalidateByKey(String key) {
        lockOperation(() -> cacheKey.remove(key));
        cache.remove(key);
        SyncCacheUtil.updateAppCacheTime(key);

        // Only the calling thread's LRU is cleared, so other threads may keep serving their own
        // copy from their LRU.
        getLocalLRUCache().remove(key);
    }

    @Override
    public void invalidateAll() {
        // Keys are copied out under the lock, and the timestamp updates run after it is released.
        // The thread LRU is evicted only for the calling thread.
        List<String> keys = new ArrayList<>();
        lockOperation(() -> {
            keys.addAll(cacheKey);
            cacheKey.clear();
        });
        cache.clear();
        getLocalLRUCache().evictAll();
        keys.forEach(SyncCacheUtil::updateAppCacheTime);
    }

    /**
     * 写入缓存
     * @param key 缓存key
     * @param v 要写入的数据
     */
    @Override
    public void put(String key, Object v) {
        cache.put(key,v);
        // Unlike replaceCache, this does not bump the app time, so other nodes are not told their
        // copies are stale.
        SyncCacheUtil.updateLocalCacheTime(cache,key);
        lockOperation(() -> cacheKey.add(key));
        getLocalLRUCache().put(key,v);
    }

    /**
     * 删除缓存
     */
    @Override
    public void invalidateByKeys(String... keys) {
        cache.remove(keys);
        lockOperation(() -> {
            Arrays.asList(keys).forEach(cacheKey::remove);
        });
        for(String key:keys){
            getLocalLRUCache().remove(key);
            SyncCacheUtil.updateAppCacheTime(key);
        }
    }

    public int getMaxLruSize() {
        return maxLruSize;
    }

    public void setMaxLruSize(int maxLruSize) {
        this.maxLruSize = maxLruSize;
    }

    /**
     * 在锁内执行操作
     */
    private void lockOperation(IOperation opt){
        // The lock guards only the cacheKey set. The memory cache, the thread LRU and the
        // timestamps are updated outside it in most methods.
        try{
            lock.lock();
            opt.operateEvent();
        }finally {
            lock.unlock();
        }

    }

    private LRUCache<String,Object> getLocalLRUCache(){
        // Every instance and every subclass asks ThreadCache for this same fixed name. Equal keys
        // from different regions can therefore meet in one thread LRU, whose size comes from
        // whichever instance creates it first.
        return ThreadCache.get("local-cache-epbs",()->new LRUCache<String,Object>(getMaxLruSize()));
    }
}
