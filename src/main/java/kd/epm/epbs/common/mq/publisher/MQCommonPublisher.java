/*
 * Publishes MQMessage objects to queues in the "epm" region. publishAuditSummaryLog packages an
 * audit summary event as an index name plus JSON content and sends it to the common queue.
 * publishMessage opens a publisher on each call and closes it in finally. It logs any failure
 * instead of throwing, so callers get no sign that a send failed.
 */
package kd.epm.epbs.common.mq.publisher;

import java.util.HashMap;
import java.util.Map;

import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.mq.MQFactory;
import kd.bos.mq.MessagePublisher;
import kd.bos.util.StringUtils;
import kd.epm.epbs.common.elasticsearch.LocalDateFormat;
import kd.epm.epbs.common.elasticsearch.bean.OlapAuditSummaryEvent;
import kd.epm.epbs.common.mq.MQConstant;
import kd.epm.epbs.common.mq.MQMessage;
import kd.epm.epbs.common.mq.MQMessageTypeEnum;
import kd.epm.epbs.common.util.JSONUtils;

public class MQCommonPublisher {
    private static final Log LOG = LogFactory.getLog(MQCommonPublisher.class);

    public static final String MQ_REGION = "epm";
    public static final String MQ_QUEUE_COMMON ="kd.epm.epbs.common";

    /**
     * When isTranscation is true, the send goes through the publisher's publishInDbTranscation
     * with a null first argument; otherwise publish is called directly. The compressed message
     * text is the payload in both cases.
     */
    public static void publishMessage(MQMessage msg,boolean isTranscation, String quename){
        MessagePublisher pub = null;
        try{
            pub = MQFactory.get().createSimplePublisher(MQ_REGION,quename);
            if (isTranscation) {
                pub.publishInDbTranscation(null, msg.genSendMQFormatMessage());
            } else {
                pub.publish(msg.genSendMQFormatMessage());
            }
        }catch(Exception e){
            LOG.error(String.format("epbs-mq-consumer fail: %s",quename), e);
        }finally{
            if(pub != null){
                pub.close();
            }
        }
    }

    public static  void publishLog(MQMessage msg, boolean isTranscation){
        publishMessage(msg, isTranscation,MQ_QUEUE_COMMON);
    }


    /**
     * A null event returns silently, while an event with a null or empty index name throws
     * IllegalArgumentException. The index name is stored under "_esindex" and the event,
     * JSON-encoded with LocalDateFormat, under "content". This path always publishes outside a
     * database transaction.
     */
    public static void publishAuditSummaryLog(OlapAuditSummaryEvent event) {
        if (null == event){
            return;
        }

        LOG.debug("start send audit_log message, index: " + event.getEsIndex());
        if (null == event || StringUtils.isEmpty(event.getEsIndex())) {
            throw new IllegalArgumentException("param 'indexName' is empty");
        }
        MQMessage msg = new MQMessage(MQMessageTypeEnum.Type_Audit_Summary_Log);

        Map<String, Object> messageBody = new HashMap(4);
        messageBody.put(MQConstant.auditLogIndexName, event.getEsIndex());
        messageBody.put(MQConstant.content,JSONUtils.toJson(event,new LocalDateFormat()));
        msg.setSendMessage(messageBody);
        publishLog(msg, false);
        LOG.debug("audit_log send message success, index: " + event.getEsIndex());
    }


}
