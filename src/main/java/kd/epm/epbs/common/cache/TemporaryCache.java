/*
 * Gives AbstractCache a Guava cache of at most 10000 entries that expire 20 seconds after the last
 * access. Values are soft, so they may also be dropped under memory pressure, and recordStats
 * turns on hit counting.
 */
package kd.epm.epbs.common.cache;

import com.google.common.cache.CacheBuilder;

import java.util.concurrent.TimeUnit;

import kd.epm.epbs.common.enums.CacheTypeEnum;

public class TemporaryCache extends AbstractCache {

    public TemporaryCache() {
        super(CacheBuilder.newBuilder()
                .recordStats()
                .softValues()
                .maximumSize(10000)
                .expireAfterAccess(20, TimeUnit.SECONDS)
                .build());
    }

    @Override
    public CacheTypeEnum getCacheType() {
        return CacheTypeEnum.TemporaryCache;
    }
}
