// Stand-in for the platform's trace span: a no-op, closed at the end of the traced block.
package kd.bos.trace;

public class TraceSpan implements AutoCloseable {

    @Override
    public void close() {
    }
}
