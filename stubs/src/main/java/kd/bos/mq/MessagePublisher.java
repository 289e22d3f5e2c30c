// Stand-in for the platform's MQ publisher of one queue: publishes now, or when the current transaction commits.
package kd.bos.mq;

import kd.bos.db.DBRoute;
import kd.bos.db.tx.TX;

public class MessagePublisher {

    private final MQFactory factory;
    private final String key;
    private boolean closed;

    MessagePublisher(MQFactory factory, String key) {
        this.factory = factory;
        this.key = key;
    }

    public void publish(String message) {
        checkOpen();
        factory.deliver(key, message);
    }

    /** Delivered when the current transaction commits (at once outside one), dropped if it rolls back. */
    public void publishInDbTranscation(DBRoute route, String message) {
        checkOpen();
        TX.onCommit(() -> factory.deliver(key, message));
    }

    public void close() {
        closed = true;
    }

    private void checkOpen() {
        if (closed) {
            throw new IllegalStateException("publisher of " + key + " is closed");
        }
    }
}
