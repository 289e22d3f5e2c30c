/*
 * Tests the cache layers under a simulated request. These are per-account local caches that are
 * shared across threads, go stale through an app-wide timestamp and can be invalidated; a
 * short-lived node cache with case-insensitive keys per request; an app-wide key/value store; and
 * a local helper that remembers null. Each test starts and ends by releasing thread locals and
 * resetting the request context, and the loads counter tells how many times a loader actually ran.
 */
package kd.epm.epbs.common.cache;

import static org.junit.jupiter.api.Assertions.*;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.DisplayName;
import org.junit.jupiter.api.Test;

import kd.bos.context.RequestContext;
import kd.bos.util.ThreadLocals;
import kd.epm.epbs.common.cache.factory.CacheGenFactory;
import kd.epm.epbs.common.cache.helper.AppCacheServiceHelper;
import kd.epm.epbs.common.cache.helper.GlobalCacheServiceHelper;
import kd.epm.epbs.common.cache.helper.LocalMemoryCacheHelper;
import kd.epm.epbs.common.enums.CacheTypeEnum;
import kd.epm.epbs.common.util.SyncCacheUtil;

class EpbsCachesTest {

    /**
     * Counts loader calls; JUnit creates a fresh instance per test method, so each test starts at
     * zero.
     */
    private final AtomicInteger loads = new AtomicInteger();

    @BeforeEach
    void request() {
        // Drops thread-local state, which the tests treat as the start of a new request, before
        // setting the account.
        ThreadLocals.release();
        RequestContext.getOrCreate().setAccountId("datatest-acct");
    }

    @AfterEach
    void endRequest() {
        ThreadLocals.release();
        RequestContext.set(null);
    }

    /**
     * Each call returns a new value, v1, v2 and so on, so a result shows which load produced it.
     */
    private String load() {
        return "v" + loads.incrementAndGet();
    }

    @Test
    @DisplayName("C1 per-account local cache: load, hit, invalidate, staleness across nodes")
    void c1LocalMemoryCache() throws Exception {
        ICache cache = CacheGenFactory.getCommonCache();
        // The same account gets the same cache instance.
        assertSame(cache, CacheGenFactory.getCommonCache());
        assertEquals("v1", cache.getOrLoad("c1.a", this::load));
        assertEquals("v1", cache.getOrLoad("c1.a", this::load));
        // Another request on another thread finds the region's value without loading.
        assertEquals("v1", CompletableFuture.supplyAsync(() -> {
            // This task runs on another thread, so it sets its own account and clears its context
            // when done.
            RequestContext.getOrCreate().setAccountId("datatest-acct");
            try {
                return CacheGenFactory.getCommonCache().<String>getOrLoad("c1.a", this::load);
            } finally {
                endRequest();
            }
        }).get());
        // Only the first getOrLoad ran the loader; the second call and the other thread both hit
        // the cached v1.
        assertEquals(1, loads.get());

        // Another node changes the data: its app-wide time moves on, the next request reloads.
        Thread.sleep(5);
        // The short pause before this makes the new app-wide time differ from the cached entry's;
        // after the release a new request compares the two and reloads, giving v2.
        SyncCacheUtil.updateAppCacheTime("c1.a");
        ThreadLocals.release();
        assertEquals("v2", cache.getOrLoad("c1.a", this::load));

        // Dropping the key makes the next getOrLoad run the loader again, giving v3.
        cache.invalidateByKey("c1.a");
        assertEquals("v3", cache.getOrLoad("c1.a", this::load));
        // The same thread must not get the old value back from its LRU after a prefix invalidation.
        cache.invalidateStartsWithKey("c1.");
        // The prefix c1. covers c1.a, so nothing is left for this thread to return.
        assertNull(cache.getIfPresent("c1.a"));
        assertEquals("v4", cache.getOrLoad("c1.a", this::load));

        // Model and member caches are separate instances.
        assertNotSame(CacheGenFactory.getModelCache(), CacheGenFactory.getMemberCache());
        // Clearing the model cache leaves the member cache's entries.
        CacheGenFactory.getMemberCache().put("c1.m", "member");
        CacheGenFactory.getModelCache().invalidateAll();
        assertEquals("member", CacheGenFactory.getMemberCache().getIfPresent("c1.m"));
        // Switching the account in the same request gives another cache that holds none of the
        // first account's entries.
        RequestContext.get().setAccountId("datatest-acct2");
        assertNotSame(cache, CacheGenFactory.getCommonCache());
        assertNull(CacheGenFactory.getCommonCache().getIfPresent("c1.a"));
    }

    @Test
    @DisplayName("C2 short-lived node cache and the cache facade")
    void c2GlobalCache() {
        // Node keys ignore case: C2.Key and c2.key hit the same entry, so the second call does not
        // load.
        assertEquals("v1", GlobalCacheServiceHelper.getOrLoadNode("C2.Key", this::load));
        assertEquals("v1", GlobalCacheServiceHelper.getOrLoadNode("c2.key", this::load));
        assertEquals("v1", GlobalCacheServiceHelper.getIfPresent("C2.KEY"));
        // A new request has another node prefix.
        ThreadLocals.release();
        // After the release the node prefix changes, so the entry from the previous request is not
        // found.
        assertNull(GlobalCacheServiceHelper.getIfPresent("c2.key"));
        // The fixed-key variant keeps its entry across the new request and can be read straight
        // from the temporary cache under the lower-case key.
        assertEquals("v2", GlobalCacheServiceHelper.getOrLoadNodeFixKey("C2.Fix", this::load));
        assertEquals("v2", GlobalCacheServiceHelper.getTemporaryCache().getIfPresent("c2.fix"));

        // replaceCache puts a value, so getOrLoadFromCommonCache returns it without loading; after
        // invalidation the loader runs and gives v3.
        GlobalCacheServiceHelper.replaceCache(CacheTypeEnum.CommonCache, "c2.common", "x");
        assertEquals("x", GlobalCacheServiceHelper.getOrLoadFromCommonCache("c2.common", this::load));
        GlobalCacheServiceHelper.invalidateCommonCacheByKey("c2.common");
        assertEquals("v3", GlobalCacheServiceHelper.getOrLoadFromCommonCache("c2.common", this::load));
        // The facade's getCache refuses ModelCache with a runtime exception.
        assertThrows(RuntimeException.class, () -> GlobalCacheServiceHelper.getCache(CacheTypeEnum.ModelCache));
    }

    @Test
    @DisplayName("C3 app-wide key/value cache")
    void c3AppCache() {
        // A stored number reads back as text, "42", or converted to the asked type, Integer 42.
        AppCacheServiceHelper.put("c3.n", 42);
        assertEquals("42", AppCacheServiceHelper.getString("c3.n"));
        assertEquals(42, AppCacheServiceHelper.get("c3.n", Integer.class));
        // A value put with the lifetime argument 60 reads back at once.
        AppCacheServiceHelper.put("c3.t", "t", 60);
        assertEquals("t", AppCacheServiceHelper.get("c3.t"));
        AppCacheServiceHelper.remove("c3.n");
        assertNull(AppCacheServiceHelper.get("c3.n"));
        // Removes its own keys so later runs and tests find none.
        AppCacheServiceHelper.remove("c3.t");
    }

    @Test
    @DisplayName("C4 account-local cache that remembers null")
    void c4LocalMemoryCacheHelper() {
        // The loader returns null, which the helper keeps, so in the next request the second
        // loader is not called and loads stays 1.
        assertNull(LocalMemoryCacheHelper.get("c4.none", () -> {
            loads.incrementAndGet();
            return null;
        }));
        ThreadLocals.release();
        assertNull(LocalMemoryCacheHelper.get("c4.none", this::load));
        assertEquals(1, loads.get());
        // The one-argument get returns something non-null for an entry whose loader gave null,
        // while a value put as null reads back as null.
        assertNotNull(LocalMemoryCacheHelper.get("c4.none"));

        LocalMemoryCacheHelper.put("c4.k", "k");
        LocalMemoryCacheHelper.put("c4.null", null);
        assertEquals("k", LocalMemoryCacheHelper.get("c4.k"));
        assertNull(LocalMemoryCacheHelper.get("c4.null"));
        // clear empties the account's entries; in a new request the loader runs again and gives
        // v2.
        LocalMemoryCacheHelper.clear();
        ThreadLocals.release();
        assertEquals("v2", LocalMemoryCacheHelper.get("c4.none", this::load));
    }
}
