/*
 * Tests request-context helpers, user lookups, global id generation and transaction helpers
 * against the in-memory store. The number-only TX_ENTITY table records which saves survive a
 * transaction, exists queries it by number, and each test ends by clearing the thread's request
 * context so one test's user cannot leak into the next.
 */
package kd.epm.epbs.common.util;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Arrays;
import java.util.HashSet;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.DisplayName;
import org.junit.jupiter.api.Test;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.bos.servicehelper.operation.SaveServiceHelper;

class ContextIdTxUtilsTest {

    private static final String TX_ENTITY = "datatest_txrow";

    @BeforeAll
    static void declare() {
        EntityMetadataCache.declareEntity(TX_ENTITY, "number");
    }

    @AfterEach
    void endRequest() {
        RequestContext.set(null);
    }

    private static DynamicObject save(String entity, String field, String value) {
        DynamicObject dy = BusinessDataServiceHelper.newDynamicObject(entity);
        dy.set(field, value);
        SaveServiceHelper.save(new DynamicObject[]{dy});
        return dy;
    }

    private static boolean exists(String number) {
        return QueryServiceHelper.exists(TX_ENTITY, new QFilter("number", "=", number).toArray());
    }

    @Test
    @DisplayName("U12 current user and request context")
    void u12UserAndContext() {
        RequestContext ctx = new RequestContext();
        ctx.setUserId("42");
        ctx.setUserName("Ann");
        AtomicReference<RequestContext> seen = new AtomicReference<>();
        // runWithCtx installs the given context only while none is current and leaves none current
        // afterwards; once one exists, the callback receives the current one instead.
        RequestContextUtil.runWithCtx(ctx, c -> seen.set(RequestContext.get()));
        assertSame(ctx, seen.get());
        assertNull(RequestContext.get());

        RequestContext current = RequestContext.getOrCreate();
        current.setUserId("7");
        current.setUserName("Bob");
        RequestContextUtil.runWithCtx(ctx, seen::set);
        assertSame(current, seen.get());
        // The user id string 7 is read back as a long.
        assertEquals(7L, UserUtils.getUserId());
        assertEquals("Bob", UserUtils.getUserName());

        long id = (Long) save("bos_user", "name", "Carol").getPkValue();
        assertEquals("Carol", UserUtils.getUserName(id));
        // An id with no user row gives an empty name.
        assertEquals("", UserUtils.getUserName(-1L));
    }

    @Test
    @DisplayName("U13 global ids")
    void u13GlobalIds() {
        long[] ids = GlobalIdUtil.genGlobalLongIds(3);
        String[] sids = GlobalIdUtil.genStringIds(2);
        HashSet<String> all = new HashSet<>(Arrays.asList(sids));
        Arrays.stream(ids).forEach(i -> all.add(String.valueOf(i)));
        all.add(String.valueOf(GlobalIdUtil.genGlobalLongId()));
        all.add(GlobalIdUtil.genStringId());
        // Seven values from four calls stay distinct as strings, so the long ids and string ids do
        // not collide.
        assertEquals(7, all.size());
    }

    @Test
    @DisplayName("U14 transactions: commit, and rollback on an exception")
    void u14Transactions() {
        TXUtils.required(tx -> save(TX_ENTITY, "number", "tx-commit"));
        assertTrue(exists("tx-commit"));

        // The exception rolls back the new transaction even though the row was visible inside it,
        // and it reaches the caller with its type intact.
        assertThrows(IllegalStateException.class, () -> TXUtils.requiresNew("tx", tx -> {
            save(TX_ENTITY, "number", "tx-rollback");
            assertTrue(exists("tx-rollback"));
            throw new IllegalStateException("fail");
        }));
        assertFalse(exists("tx-rollback"));

        // A failing joined transaction rolls back the whole outer one; a new inner one commits on its own.
        assertThrows(IllegalStateException.class, () -> TXUtils.requiresNew(outer -> {
            save(TX_ENTITY, "number", "tx-outer");
            TXUtils.requiresNew(inner -> save(TX_ENTITY, "number", "tx-inner"));
            TXUtils.required(joined -> {
                throw new IllegalStateException("fail");
            });
        }));
        assertFalse(exists("tx-outer"));
        assertTrue(exists("tx-inner"));
        // requiresNewFunc hands back the callback's value, and the row it saved is committed.
        assertEquals("tx-func", TXUtils.requiresNewFunc(tx -> save(TX_ENTITY, "number", "tx-func").getString("number")));
        assertTrue(exists("tx-func"));
    }
}
