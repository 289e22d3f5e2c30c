// Stand-in for the platform's MQ acknowledgement handle: a type only; no job acknowledges a delivery.
package kd.bos.mq;

public interface MessageAcker {
}
