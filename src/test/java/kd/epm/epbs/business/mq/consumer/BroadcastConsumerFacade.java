package kd.epm.epbs.business.mq.consumer;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import kd.epm.epbs.common.mq.MQMessage;

/** The business app's broadcast target that BroadcastMessagePublisher names; here it keeps what it gets (S4). */
public class BroadcastConsumerFacade {

    public static final List<MQMessage> RECEIVED = new CopyOnWriteArrayList<>();

    public void onMessage(String message) {
        RECEIVED.add(MQMessage.cast(message));
    }
}
