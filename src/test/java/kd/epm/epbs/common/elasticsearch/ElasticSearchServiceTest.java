/*
 * Starts a single-node Elasticsearch server on a temporary home directory before all tests and
 * points the audit server property at its HTTP port. The tests then use the shared
 * ElasticSearchService instance against that server and also cover config parsing and UTC date
 * helpers. s12AuditStore creates, fills, searches and deletes one index. s12Config changes the
 * property and always sets it back to the live node's setting. stopNode restores the earlier
 * property, closes the clients the service cached for both ports, stops the node and deletes its
 * directory.
 */
package kd.epm.epbs.common.elasticsearch;

import static org.junit.jupiter.api.Assertions.*;

import com.fasterxml.jackson.core.type.TypeReference;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.text.DateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.apache.commons.io.FileUtils;
import org.elasticsearch.client.RestHighLevelClient;
import org.elasticsearch.client.indices.GetIndexResponse;
import org.elasticsearch.common.settings.Settings;
import org.elasticsearch.http.HttpServerTransport;
import org.elasticsearch.index.query.QueryBuilders;
import org.elasticsearch.node.InternalSettingsPreparer;
import org.elasticsearch.node.Node;
import org.elasticsearch.search.SearchHits;
import org.elasticsearch.search.builder.SearchSourceBuilder;
import org.elasticsearch.search.sort.SortOrder;
import org.elasticsearch.transport.Netty4Plugin;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.DisplayName;
import org.junit.jupiter.api.Test;

import kd.bos.exception.KDBizException;
import kd.epm.epbs.common.elasticsearch.bean.OlapAuditSummaryEvent;

/** S12: the audit store against a real Elasticsearch node started here on 127.0.0.1 (ports chosen by the OS). */
class ElasticSearchServiceTest {

    /**
     * System property holding the server setting as newline-separated key=value lines; s12Config
     * expects getServerConfig("audit") to name this key when it is missing.
     */
    private static final String KEY = "elasticsearch.server.audit";
    /**
     * The nanoTime suffix gives each run a new index, so the first isIndexExist check can expect
     * false.
     */
    private static final String INDEX = "esolap_audit_" + System.nanoTime();
    private static File home;
    private static Node node;
    private static int port;
    private static String config;
    /**
     * Property value from before startNode ran, or null if it was unset; stopNode puts it back.
     */
    private static String before;

    /** Node's constructor that takes plugin classes is protected. */
    static final class TestNode extends Node {
        /**
         * Netty4Plugin provides the HTTP transport whose bound port startNode reads once the node
         * has started.
         */
        TestNode(Settings settings) {
            super(InternalSettingsPreparer.prepareEnvironment(settings, Collections.emptyMap(), null, () -> "esolap"),
                    Collections.singletonList(Netty4Plugin.class), true);
        }
    }

    @BeforeAll
    static void startNode() throws Exception {
        home = Files.createTempDirectory("esolap-es").toFile();
        // Ports of 0 ask the OS for free ones; single-node discovery lets the node form a cluster
        // alone, and with the disk threshold off shards are still allocated on a nearly full disk.
        node = new TestNode(Settings.builder().put("path.home", home.getAbsolutePath()).put("node.name", "esolap")
                .put("network.host", "127.0.0.1").put("http.port", 0).put("transport.port", 0)
                .put("discovery.type", "single-node").put("cluster.routing.allocation.disk.threshold_enabled", false)
                .build()).start();
        // The real HTTP port is known only after start, because 0 was requested.
        port = node.injector().getInstance(HttpServerTransport.class).boundAddress().publishAddress().getPort();
        before = System.getProperty(KEY);
        // Kept so s12Config can restore the live setting in its finally block.
        config = "ip=127.0.0.1\nport=" + port;
        System.setProperty(KEY, config);
    }

    @AfterAll
    @SuppressWarnings("unchecked")
    static void stopNode() throws Exception {
        // A null before means the property did not exist, so it is cleared instead of being set to
        // null.
        if (before == null) {
            System.clearProperty(KEY);
        } else {
            System.setProperty(KEY, before);
        }
        // The service caches its clients by ip + port; close the ones made here (this node, and port 1).
        Field f = ElasticSearchService.class.getDeclaredField("CLIENT_CACHE_MAP");
        f.setAccessible(true);
        Map<String, RestHighLevelClient> clients = (Map<String, RestHighLevelClient>) f.get(null);
        for (String key : new String[]{"127.0.0.1" + port, "127.0.0.11"}) {
            RestHighLevelClient client = clients.remove(key);
            if (client != null) {
                client.close();
            }
        }
        if (node != null) {
            node.close();
            // Waits up to 30 seconds for shutdown so the home directory is free before it is
            // deleted.
            node.awaitClose(30, TimeUnit.SECONDS);
        }
        FileUtils.deleteDirectory(home);
    }

    @Test
    @DisplayName("S12 audit index on a real node: create with default settings and mapping, insert, search, exists, delete")
    void s12AuditStore() throws Exception {
        ElasticSearchService es = ElasticSearchService.getInstance();
        assertTrue(es.checkEsAlive());
        assertFalse(es.isIndexExist(INDEX));
        String mapping = ESUtils.getResourceFileAsString("esolap/audit_mapping.json");
        ESUtils.checkAndCreateIndex(INDEX, mapping);
        // The second call finds the existing index and must not fail.
        ESUtils.checkAndCreateIndex(INDEX, mapping);
        assertTrue(es.isIndexExist(INDEX));
        GetIndexResponse index = es.getIndex(INDEX);
        // Expects 2 shards, 1 replica and an 8000 total-field limit in the created index, with
        // modelNumber mapped as keyword.
        assertEquals("2", index.getSetting(INDEX, "index.number_of_shards"));
        assertEquals("1", index.getSetting(INDEX, "index.number_of_replicas"));
        assertEquals("8000", index.getSetting(INDEX, "index.mapping.total_fields.limit"));
        assertEquals(Collections.singletonMap("type", "keyword"),
                ((Map<?, ?>) index.getMappings().get(INDEX).sourceAsMap().get("properties")).get("modelNumber"));

        Map<String, Object> doc = new HashMap<>();
        doc.put("modelNumber", "M1");
        doc.put("cellCount", 1);
        // Epoch 0 is stored as an ISO UTC string and is read back below as time 0.
        doc.put("operateTime", ESUtils.formatUTCDateFormat(new Date(0)));
        es.insertDoc(INDEX, doc);
        es.insertDoc(INDEX, "{\"modelNumber\":\"M2\",\"cellCount\":2,\"operation\":\"save\"}");
        // Both inserts use the id "fixed", so the second replaces the first: three documents
        // remain, and M3 has cellCount 3, not 30.
        es.insertDoc(INDEX, "{\"modelNumber\":\"M3\",\"cellCount\":30}", "fixed");
        es.insertDoc(INDEX, "{\"modelNumber\":\"M3\",\"cellCount\":3,\"userId\":7}", "fixed");

        // Sorting by cellCount ascending puts the hits in the order M1 (1), M2 (2), M3 (3).
        SearchSourceBuilder query = new SearchSourceBuilder().query(QueryBuilders.matchAllQuery()).sort("cellCount", SortOrder.ASC);
        es.timeoutSeconds(query, 30);
        SearchHits hits = es.search(INDEX, query);
        // New documents become searchable at the next refresh (about a second).
        for (int i = 0; i < 100 && hits.getHits().length < 3; i++) {
            Thread.sleep(100);
            hits = es.search(INDEX, query);
        }
        List<OlapAuditSummaryEvent> events = es.convertHits(hits.getHits(), new TypeReference<OlapAuditSummaryEvent>() {});
        assertEquals(3, events.size());
        assertEquals("M1", events.get(0).getModelNumber());
        assertEquals(0L, events.get(0).getOperateTime().getTime());
        assertEquals("save", events.get(1).getOperation());
        assertEquals(3L, events.get(2).getCellCount());
        assertEquals(Long.valueOf(7), events.get(2).getUserId());
        // A null hit array converts to an empty list.
        assertTrue(es.convertHits(null, new TypeReference<OlapAuditSummaryEvent>() {}).isEmpty());

        es.deleteIndex(INDEX);
        assertFalse(es.isIndexExist(INDEX));
        // A missing index is skipped by the search, not an error.
        assertEquals(0, es.search(INDEX, null).getHits().length);
    }

    @Test
    @DisplayName("S12 server setting: required ip and port, defaults, and an unreachable node")
    void s12Config() {
        ElasticSearchService es = ElasticSearchService.getInstance();
        try {
            // With no setting at all, the error message names the property key.
            System.clearProperty(KEY);
            assertTrue(assertThrows(KDBizException.class, () -> es.getServerConfig("audit"))
                    .getMessage().contains(KEY));
            System.setProperty(KEY, "port=9200");
            assertTrue(assertThrows(KDBizException.class, () -> es.getServerConfig("audit")).getMessage().contains("没有配置ip"));
            // " ESHost " is trimmed and lower-cased to "eshost". An empty username stays "", and
            // an absent password is null. index defaults to the server type "audit", and batchSize
            // defaults to "1000".
            System.setProperty(KEY, "ip= ESHost \nport=9200\nhttpport=9201\nusername=");
            Map<String, String> c = es.getServerConfig("audit");
            assertEquals("eshost", c.get("ip"));
            assertEquals("9201", c.get("httpport"));
            assertEquals("", c.get("username"));
            assertNull(c.get("password"));
            assertEquals("audit", c.get("index"));
            assertEquals("1000", c.get("batchSize"));
            // Nothing listens on port 1 of this machine.
            System.setProperty(KEY, "ip=127.0.0.1\nport=1");
            assertFalse(es.checkEsAlive());
        } finally {
            // Restores the live node's setting so the other tests still reach it.
            System.setProperty(KEY, config);
        }
    }

    @Test
    @DisplayName("S12 UTC dates both ways: ESUtils and LocalDateFormat")
    void s12Dates() throws Exception {
        // The default format is ISO 8601 with milliseconds and a Z suffix; a given pattern is also
        // applied in UTC, so 86,400,000 ms is 1970-01-02.
        assertEquals("1970-01-01T00:00:00.000Z", ESUtils.formatUTCDateFormat(new Date(0)));
        assertEquals("1970-01-02", ESUtils.formatUTCDateFormat(new Date(86_400_000L), "yyyy-MM-dd"));
        // parseUTCDate accepts ISO text or a string of epoch milliseconds. Other text raises
        // KDBizException, and an empty string raises IllegalArgumentException.
        assertEquals(3_600_000L, ESUtils.parseUTCDate("1970-01-01T01:00:00.000Z").getTime());
        assertEquals(86_400_000L, ESUtils.parseUTCDate("86400000").getTime());
        assertThrows(KDBizException.class, () -> ESUtils.parseUTCDate("yesterday"));
        assertThrows(IllegalArgumentException.class, () -> ESUtils.parseUTCDate(""));
        DateFormat f = new LocalDateFormat();
        assertEquals("1970-01-01T00:00:01.000Z", f.format(new Date(1000)));
        assertEquals(new Date(1000), f.parse("1970-01-01T00:00:01.000Z"));
        // toEn trims and lower-cases the name.
        assertEquals("my_index", ESUtils.toEn(" My_Index "));
    }
}
