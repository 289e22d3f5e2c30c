/*
 * Callback contract for receiving a broadcast message already decoded into an MQMessage.
 */
package kd.epm.epbs.common.mq.consumer;

import kd.epm.epbs.common.mq.MQMessage;

public interface IBroadcastConsumer {
    void onMessage(MQMessage msg);
}
