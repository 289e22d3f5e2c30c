// Stand-in for the platform's MQ: in-memory queues per region and queue; each message text is handed, unchanged,
// to the consumer declared for its queue, or kept in the queue until one is declared.
package kd.bos.mq;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

public class MQFactory {

    private static final MQFactory INSTANCE = new MQFactory();

    private final Map<String, List<String>> waiting = new HashMap<>();
    private final Map<String, Consumer<String>> consumers = new HashMap<>();

    public static MQFactory get() {
        return INSTANCE;
    }

    public MessagePublisher createSimplePublisher(String region, String queue) {
        return new MessagePublisher(this, region + "/" + queue);
    }

    /** Declares the consumer of a queue (the platform reads it from the queue's configuration); null removes it. */
    public void setConsumer(String region, String queue, Consumer<String> consumer) {
        String key = region + "/" + queue;
        List<String> texts;
        synchronized (this) {
            if (consumer == null) {
                consumers.remove(key);
                return;
            }
            consumers.put(key, consumer);
            texts = waiting.remove(key);
        }
        if (texts != null) {
            texts.forEach(consumer);
        }
    }

    void deliver(String key, String text) {
        Consumer<String> consumer;
        synchronized (this) {
            consumer = consumers.get(key);
            if (consumer == null) {
                waiting.computeIfAbsent(key, k -> new ArrayList<>()).add(text);
                return;
            }
        }
        consumer.accept(text);
    }
}
