/*
 * Adapts one Guava Cache of string keys to the ICache contract, and every operation delegates to
 * the cache the subclass passes in. Reads load through Guava's get-with-callable, so the loader
 * runs only when the key is absent. Prefix invalidation first scans the live key set and then
 * removes the matches in one batch.
 */
package kd.epm.epbs.common.cache;

import com.google.common.cache.Cache;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ExecutionException;

import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;

public abstract  class AbstractCache implements ICache {

    private final Cache<String, Object> _cache;
    private static final Log log = LogFactory.getLog(AbstractCache.class);

    public AbstractCache(Cache<String, Object> cache) {
        Objects.requireNonNull(cache);
        _cache = cache;
    }

    @Override
    public <T> T getOrLoad(String key, ILoader<T> loader) {
        try {
            // Guava refuses to store a null from load() and throws an unchecked exception instead.
            // The cast to T is unchecked, so a wrong type fails at the caller.
            return (T) _cache.get(key,loader::load);
        } catch (ExecutionException e) {
            log.error(e);
            throw new RuntimeException(String.format("getOrLoad key[%s] fail!",key),e);
        }
    }

    @Override
    public void invalidateStartsWithKey(String key) {
        List<String> cacheKeylist = new ArrayList<>();
        // Matching keys are collected first and removed afterwards, so the key view is not changed
        // while it is being walked. For example, the prefix "m1" matches both "m1" and "m10".
        _cache.asMap().keySet().forEach(cacheKey-> {
            if(cacheKey.startsWith(key)){
                cacheKeylist.add(cacheKey);
            }
        });
        _cache.invalidateAll(cacheKeylist);
    }

    @Override
    public void invalidateByKey(String key) {
        _cache.invalidate(key);
    }

    @Override
    public void invalidateAll() {
        _cache.invalidateAll();
    }

    @Override
    public <T> T getIfPresent(String key) {
        return (T) _cache.getIfPresent(key);
    }

    @Override
    public void replaceCache(String key, Object v) {
        _cache.put(key,v);
    }

    @Override
    public void put(String key, Object v) {
        _cache.put(key,v);
    }

    @Override
    public void invalidateByKeys(String... keys) {
        _cache.invalidateAll(Arrays.asList(keys));
    }


}
