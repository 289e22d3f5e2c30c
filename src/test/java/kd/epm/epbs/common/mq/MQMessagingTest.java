/*
 * JUnit tests of message publishing. Before each test, a request context with an account and
 * tenant is set, and a consumer on the common queue appends every raw message string to received.
 * After each test, that consumer is removed, the static list of broadcast messages is cleared, the
 * broadcast app property is dropped and the context is reset, so that indexes into either list
 * count only messages from the current test. The tests cover the compressed envelope and its round
 * trip, publishing inside a transaction, audit summary events and broadcasts.
 */
package kd.epm.epbs.common.mq;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.SerializationFeature;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.DisplayName;
import org.junit.jupiter.api.Test;

import kd.bos.context.RequestContext;
import kd.bos.db.tx.TX;
import kd.bos.db.tx.TXHandle;
import kd.bos.mq.MQFactory;
import kd.epm.epbs.business.mq.consumer.BroadcastConsumerFacade;
import kd.epm.epbs.common.elasticsearch.bean.OlapAuditSummaryEvent;
import kd.epm.epbs.common.mq.publisher.BroadcastMessagePublisher;
import kd.epm.epbs.common.mq.publisher.MQCommonPublisher;
import kd.epm.epbs.common.util.JSONUtils;

class MQMessagingTest {

    private static final MQMessageTypeEnum TYPE = MQMessageTypeEnum.Type_Audit_Summary_Log;

    /**
     * Raw message strings in the order they arrive; the tests index into this list.
     */
    private final List<String> received = new ArrayList<>();

    @BeforeEach
    void request() {
        RequestContext.getOrCreate().setAccountId("msg-acct");
        RequestContext.get().setTenantId("msg-tenant");
        MQFactory.get().setConsumer(MQCommonPublisher.MQ_REGION, MQCommonPublisher.MQ_QUEUE_COMMON, received::add);
    }

    @AfterEach
    void endRequest() {
        MQFactory.get().setConsumer(MQCommonPublisher.MQ_REGION, MQCommonPublisher.MQ_QUEUE_COMMON, null);
        BroadcastConsumerFacade.RECEIVED.clear();
        System.clearProperty("mq.broadcast.appids");
        RequestContext.set(null);
    }

    /**
     * Copies the singleton map into a HashMap, so the message holds a mutable map rather than an
     * immutable one.
     */
    private static MQMessage message(String key, Object value) {
        MQMessage msg = new MQMessage(TYPE);
        msg.setSendMessage(new HashMap<>(Collections.singletonMap(key, value)));
        return msg;
    }

    @Test
    @DisplayName("S3 MQ envelope: published gzipped, read back whole; in a transaction only on commit")
    void s3PublishEnvelope() {
        // With false the message is delivered at once, as a string prefixed "#gzip#" that
        // MQMessage.cast decodes back to the type and values.
        MQCommonPublisher.publishLog(message("count", 3), false);
        assertTrue(received.get(0).startsWith("#gzip#"));
        MQMessage back = MQMessage.cast(received.get(0));
        assertEquals(TYPE, back.getMessageType());
        assertEquals(3, (int) back.getSendMessageValue("count", 0));
        // A key that is absent returns the default that was passed in.
        assertEquals("none", back.getSendMessageValue("missing", "none"));

        // An enum default turns the stored name back into the constant.
        MQCommonPublisher.publishLog(message("type", TYPE.name()), false);
        assertEquals(TYPE, MQMessage.cast(received.get(1)).getSendMessageValue("type", MQMessageTypeEnum.Type_Audit_Summary_Log));

        // With true, publishing waits for the transaction: nothing arrives inside the block, and
        // the message arrives when the block ends and commits.
        try (TXHandle tx = TX.requiresNew("msg-s3")) {
            MQCommonPublisher.publishLog(message("tx", "commit"), true);
            assertEquals(2, received.size());
        }
        assertEquals("commit", MQMessage.cast(received.get(2)).getSendMessageValue("tx", null));
        // After markRollback the pending message is never delivered, so the count stays at 3.
        try (TXHandle tx = TX.requiresNew("msg-s3")) {
            MQCommonPublisher.publishLog(message("tx", "rollback"), true);
            tx.markRollback();
        }
        assertEquals(3, received.size());
    }

    @Test
    @DisplayName("S3 audit summary: index beside the event JSON, dates in UTC; empty index refused")
    void s3AuditSummary() {
        // The shared mapper's date format is saved, and the finally block restores it and turns
        // timestamp dates back on.
        DateFormat dateFormat = JSONUtils.getMapper().getDateFormat();
        try {
            OlapAuditSummaryEvent event = new OlapAuditSummaryEvent();
            event.setEsIndex("msg_audit_summary");
            event.setModelNumber("MSG_M1");
            event.setOperateTime(new Date(0));
            event.setCellCount(12);
            MQCommonPublisher.publishAuditSummaryLog(event);
            // A null event sends nothing, so only one message arrives.
            MQCommonPublisher.publishAuditSummaryLog(null);
            assertEquals(1, received.size());

            MQMessage back = MQMessage.cast(received.get(0));
            // The index name travels under its own key, beside the event as a JSON string under
            // content.
            assertEquals("msg_audit_summary", back.getSendMessageValue(MQConstant.auditLogIndexName, null));
            OlapAuditSummaryEvent content = JSONUtils.parse((String) back.getSendMessageValue(MQConstant.content, null), OlapAuditSummaryEvent.class);
            assertEquals("MSG_M1", content.getModelNumber());
            assertEquals(12, content.getCellCount());
            assertEquals(0L, content.getOperateTime().getTime());
            // Date(0) is written as an ISO string in UTC, not as a number.
            assertTrue(back.getSendMessageValue(MQConstant.content, "").contains("\"1970-01-01T00:00:00.000Z\""));

            event.setEsIndex("");
            // An empty index is refused with IllegalArgumentException.
            assertThrows(IllegalArgumentException.class, () -> MQCommonPublisher.publishAuditSummaryLog(event));
        } finally {
            JSONUtils.getMapper().setDateFormat(dateFormat);
            JSONUtils.getMapper().enable(SerializationFeature.WRITE_DATES_AS_TIMESTAMPS);
        }
    }

    @Test
    @DisplayName("S4 broadcast: the named consumer gets the payload; publish adds account and tenant, only for configured apps")
    void s4Broadcast() {
        // The broadcast consumer facade collects the messages in its static RECEIVED list.
        BroadcastMessagePublisher.publishBroadcastMessage(message("k", "v"));
        assertEquals("v", BroadcastConsumerFacade.RECEIVED.get(0).getSendMessageValue("k", null));

        // While mq.broadcast.appids is unset, publish delivers nothing, and the count stays at 1.
        BroadcastMessagePublisher.publish(TYPE, Collections.singletonMap("tenantId", "msg-tenant-2"));
        assertEquals(1, BroadcastConsumerFacade.RECEIVED.size());

        System.setProperty("mq.broadcast.appids", "bcm,epbs");
        // Once the apps are configured, publish adds the context's account and keeps a tenant
        // given in the map; with a null map, the tenant comes from the context.
        BroadcastMessagePublisher.publish(TYPE, Collections.singletonMap("tenantId", "msg-tenant-2"));
        BroadcastMessagePublisher.publish(TYPE, null);
        Map<String, Object> sent = BroadcastConsumerFacade.RECEIVED.get(1).getSendMessage();
        assertEquals("msg-acct", sent.get("accountId"));
        assertEquals("msg-tenant-2", sent.get("tenantId"));
        assertEquals("msg-tenant", BroadcastConsumerFacade.RECEIVED.get(2).getSendMessageValue("tenantId", null));
        assertNull(BroadcastConsumerFacade.RECEIVED.get(2).getSendMessageValue("k", null));
    }
}
