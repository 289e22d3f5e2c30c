/*
 * Sends MQMessage objects as platform broadcasts. Each broadcast names a consumer facade class and
 * its onMessage method, and passes the message's gzip-compressed JSON form as the single argument.
 * publish builds the message from the current request's account and tenant ids plus the caller's
 * parameters, then sends it per app id. publishBroadcastMessageWithAppId broadcasts only to app
 * ids that Configure lists as supporting broadcast, and logs an error for each of the rest.
 */
package kd.epm.epbs.common.mq.publisher;

import com.google.common.collect.Sets;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import kd.bos.context.RequestContext;
import kd.bos.instance.Instance;
import kd.bos.mq.broadcast.BroadcastService;
import kd.bos.mq.broadcast.Configure;
import kd.epm.epbs.common.log.EpbsLogFactory;
import kd.epm.epbs.common.log.WatchLogger;
import kd.epm.epbs.common.mq.MQMessage;
import kd.epm.epbs.common.mq.MQMessageTypeEnum;

import org.apache.commons.collections4.MapUtils;

public class BroadcastMessagePublisher {

    /**
     * The class and method are passed to BroadcastService as plain strings, so the compiler never
     * checks that the facade class or its onMessage method exists.
     */
    private static final String CLASS_BROADCAST_NAME = "kd.epm.epbs.business.mq.consumer.BroadcastConsumerFacade";
    private static final String METHOD_BROADCAST_NAME = "onMessage";
    private static final Set<String> APP_IDS=Sets.newHashSet("epbs");
    private static final WatchLogger log = EpbsLogFactory.getWatchLogInstance(true, BroadcastMessagePublisher.class);

    /**
     * Broadcasts without an app id, unlike the other publish paths in this class.
     */
    public static void publishBroadcastMessage(MQMessage msg) {
        broadcastMessage(CLASS_BROADCAST_NAME, METHOD_BROADCAST_NAME, new Object[] {msg.genSendMQFormatMessage()});
    }

    /**
     * The message is serialized and compressed again for each supported app id. An empty set sends
     * nothing and logs nothing.
     */
    public static void publishBroadcastMessageWithAppId(MQMessage msg,Set<String> appIds){
        for (String appId : appIds) {
            if(Configure.getSupportBroadcastAppids().contains(appId)){
                broadcastMessageWithApp(appId, CLASS_BROADCAST_NAME, METHOD_BROADCAST_NAME, new Object[] {msg.genSendMQFormatMessage()});
                log.info(String.format("reloadDimensionCache broadcast message success. appId:%s",appId));
            }else{
                log.error(String.format("reloadDimensionCache broadcast message error. appId:%s is not config",appId));
            }
        }
    }

    /**
     * 根据 app 广播消息
     * @param appId
     * @param className
     * @param methodName
     * @param params
     */
    private static void broadcastMessageWithApp(String appId, String className, String methodName, Object[] params) {
        BroadcastService.broadcastMessageWithApp(appId, className, methodName, params);
    }

    /**
     * 广播消息
     * @param className
     * @param methodName
     * @param params
     */
    private static void broadcastMessage(String className, String methodName, Object[] params) {
        BroadcastService.broadcastMessage( className, methodName, params);
    }


    /**
     * Caller params are added after accountId and tenantId, so a param using either key replaces
     * the value taken from the request context. Null or empty params are skipped. Both branches
     * send to the single app id "epbs".
     */
    public static void publish(MQMessageTypeEnum type, Map<String, Object> params){
        MQMessage msg = new MQMessage(type);
        Map<String, Object> messageMap = new HashMap<>(16);
        messageMap.put("accountId",RequestContext.get().getAccountId());
        messageMap.put("tenantId",RequestContext.get().getTenantId());

        if(MapUtils.isNotEmpty(params)){
            messageMap.putAll(params);
        }
        msg.setSendMessage(messageMap);
        if(Instance.isAppSplit()){
            publishBroadcastMessageWithAppId(msg,APP_IDS);
        } else {
            publishBroadcastMessageWithAppId(msg,Sets.newHashSet("epbs"));
        }
    }
}
