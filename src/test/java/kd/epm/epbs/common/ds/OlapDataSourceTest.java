/*
 * Tests resolving an OLAP connection from a model number. The model row points to a data source
 * row whose Base64 username and password are decoded, whose address is cached per cube and whose
 * account must match the request's. Each test runs in a fresh request context with one source in
 * the current account and one in another. Cleanup clears the source cache and deletes the rows,
 * then restores the saved context.
 */
package kd.epm.epbs.common.ds;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.DisplayName;
import org.junit.jupiter.api.Test;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.exception.KDBizException;
import kd.bos.lang.Lang;
import kd.bos.olap.dataSources.OlapConnection;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.operation.DeleteServiceHelper;
import kd.bos.servicehelper.operation.SaveServiceHelper;
import kd.bos.util.ThreadLocals;
import kd.epm.epbs.common.cache.helper.AppCacheServiceHelper;
import kd.epm.epbs.common.util.OlapManagerHelper;

/** U27: an epbs_model row and its epbs_datasource row resolve to an OLAP connection. */
class OlapDataSourceTest {

    /**
     * The request's account; the good source carries it and the other source does not.
     */
    private static final String ACCT = "esolap-acct";
    /**
     * The context in place before each test, restored afterwards.
     */
    private RequestContext before;
    private long goodDs;
    private long otherDs;
    private long cubeId;

    /**
     * Credentials are saved Base64-encoded, and the connection decodes them.
     */
    static String enc(String s) {
        return Base64.getEncoder().encodeToString(s.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Saves one row from alternating field and value pairs, so ("number", "x", "name", "y") sets
     * two fields, and returns the generated id.
     */
    private static long save(String entity, Object... kv) {
        DynamicObject o = BusinessDataServiceHelper.newDynamicObject(entity);
        for (int i = 0; i < kv.length; i += 2) {
            o.set((String) kv[i], kv[i + 1]);
        }
        SaveServiceHelper.save(new DynamicObject[]{o});
        return (Long) o.getPkValue();
    }

    @BeforeEach
    void data() {
        before = RequestContext.get();
        // Drops thread-local state before replacing the context, so nothing from the previous test
        // carries over.
        ThreadLocals.release();
        RequestContext.set(new RequestContext());
        RequestContext.get().setAccountId(ACCT);
        // epbs_model keeps the fields other tests declare for it, plus its data source.
        EntityMetadataCache.declareEntity("epbs_model", "number", "name", "shownumber", "srcappnum", "appnums",
                "datasource>epbs_datasource");
        EntityMetadataCache.declareEntity("epbs_datasource", "number", "username", "password", "accountid", "dataconnect");
        goodDs = save("epbs_datasource", "number", "esolap_ds1", "username", enc("olapuser"), "password", enc("s3cret"),
                "accountid", ACCT, "dataconnect", "127.0.0.1:8091");
        otherDs = save("epbs_datasource", "number", "esolap_ds2", "username", enc("u"), "password", enc("p"),
                "accountid", "esolap-other", "dataconnect", "127.0.0.1:8092");
        // Only the ESOLAPCUBE model's id is kept; the tests use it to look up the source by id.
        cubeId = save("epbs_model", "number", "ESOLAPCUBE", "name", "cube", "datasource", goodDs);
        save("epbs_model", "number", "ESOLAPOTHER", "name", "other", "datasource", otherDs);
    }

    @AfterEach
    void clean() {
        // Clears the cached addresses, which are keyed by source id, so they do not outlive the
        // deleted rows.
        DataConnectCacheUtil.clearDataSourceCache(Arrays.asList(goodDs, otherDs));
        DeleteServiceHelper.delete("epbs_model", new QFilter("number", "in", Arrays.asList("ESOLAPCUBE", "ESOLAPOTHER")).toArray());
        // The pattern esolap_ds% removes both sources.
        DeleteServiceHelper.delete("epbs_datasource", new QFilter("number", "like", "esolap_ds%").toArray());
        ThreadLocals.release();
        RequestContext.set(before);
    }

    @Test
    @DisplayName("U27 model and data source resolve to a connection with cube, language, address and decoded credentials")
    void u27Connection() {
        OlapConnection conn = OlapManagerHelper.getOlapConnection("ESOLAPCUBE");
        String cs = conn.getConnectionString();
        // The connection string names the cube by model number, the language of the request and
        // the source's address.
        assertTrue(cs.contains("Initial Catalog=ESOLAPCUBE"), cs);
        assertTrue(cs.contains("Language=zh"), cs);
        assertTrue(cs.contains("Data Source=127.0.0.1:8091"), cs);
        assertTrue(cs.contains("Provider=") && cs.contains("Timeout=10000"), cs);
        assertEquals("olapuser", conn.getUserName());
        assertEquals("s3cret", conn.getPassword());
        RequestContext.get().setLang(Lang.en_US);
        // The language follows the current request: en_US gives Language=en.
        assertTrue(OlapManagerHelper.getOlapConnection("ESOLAPCUBE").getConnectionString().contains("Language=en"));
        // The empty connection names no cube; the model id replaces the number in the lookup.
        OlapConnection empty = OlapManagerHelper.getEmptyOlapConnection("ESOLAPCUBE", cubeId);
        assertFalse(empty.getConnectionString().contains("Initial Catalog"));
        // The number passed here matches no model, so the source is found through the id.
        assertEquals("127.0.0.1:8091", DataConnectCacheUtil.getDataSource("no-such-number", cubeId).getAddress());

        // The address is cached per cube until its data source is changed.
        DynamicObject ds = BusinessDataServiceHelper.loadSingle(goodDs, "epbs_datasource");
        ds.set("dataconnect", "127.0.0.1:8093");
        SaveServiceHelper.save(new DynamicObject[]{ds});
        // The saved change is not seen yet; the cached address stays until clearDataSourceCache is
        // called with that source id.
        assertEquals("127.0.0.1:8091", DataConnectCacheUtil.getDataSourceCache("ESOLAPCUBE", null).getAddress());
        DataConnectCacheUtil.clearDataSourceCache(Collections.singletonList(goodDs));
        assertEquals("127.0.0.1:8093", DataConnectCacheUtil.getDataSourceCache("ESOLAPCUBE", null).getAddress());

        // An unknown model number fails with a fixed message.
        KDBizException missing = assertThrows(KDBizException.class, () -> DataConnectCacheUtil.getDataSource("ESOLAPNONE", null));
        assertEquals("not found olap connection info.", missing.getMessage());
    }

    @Test
    @DisplayName("U27 a data source of another account is refused unless the unit-test flag is set")
    void u27AccountCheck() {
        // The message names both the source's account and the request's account.
        KDBizException e = assertThrows(KDBizException.class, () -> OlapManagerHelper.getOlapConnection("ESOLAPOTHER"));
        assertTrue(e.getMessage().contains("[ID:esolap-other]") && e.getMessage().contains("[ID:" + ACCT + "]"), e.getMessage());
        // checkDataSource by source number refuses the other account, passes the matching one, and
        // passes a number that has no row.
        assertThrows(KDBizException.class, () -> DataConnectCacheUtil.checkDataSource("esolap_ds2"));
        DataConnectCacheUtil.checkDataSource("esolap_ds1");
        DataConnectCacheUtil.checkDataSource("esolap_none");
        // The flag is stored per account in the app cache and lifts the account check; the finally
        // removes that key so other tests face the check again.
        DataConnectCacheUtil.setUnittestFlag();
        try {
            assertTrue(DataConnectCacheUtil.isUnittest());
            assertEquals("127.0.0.1:8092", DataConnectCacheUtil.getDataSource("ESOLAPOTHER", null).getAddress());
        } finally {
            AppCacheServiceHelper.remove("DataConnectCacheUtil_unittest_" + ACCT);
        }
    }

    @Test
    @DisplayName("U27 testIsOnline: a source with an address opens and runs the test command; none, or bad secrets, do not")
    void u27Online() {
        // Needs an address and credentials that decode; a missing address or text that is not
        // Base64 gives false rather than an exception.
        assertTrue(OlapManagerHelper.testIsOnline(new DatasourceModel("127.0.0.1:8091", enc("olapuser"), enc("s3cret"))));
        assertFalse(OlapManagerHelper.testIsOnline(new DatasourceModel(null, enc("olapuser"), enc("s3cret"))));
        assertFalse(OlapManagerHelper.testIsOnline(new DatasourceModel("127.0.0.1:8091", "not base64!", enc("s3cret"))));
    }
}
