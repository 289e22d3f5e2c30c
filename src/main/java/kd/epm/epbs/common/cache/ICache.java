/*
 * The common contract of the Guava-backed and the local-memory caches. It offers load-through and
 * plain reads, writes, invalidation by one key, several keys, a prefix or everything, and a type
 * tag.
 */
package kd.epm.epbs.common.cache;

import kd.epm.epbs.common.enums.CacheTypeEnum;

public interface ICache {

    <T> T getOrLoad(String key, ILoader<T> loader);

    <T> T getIfPresent(String key);

    void replaceCache(String key,Object v);


    void invalidateStartsWithKey(String key);

    void invalidateByKey(String key);

    void invalidateAll();

    CacheTypeEnum getCacheType();

    void put(String key, Object v);

    void invalidateByKeys(String... keys);

}
