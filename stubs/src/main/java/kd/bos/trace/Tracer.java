// Stand-in for the platform's tracer: spans are not recorded here (no job reads them).
package kd.bos.trace;

public class Tracer {

    public static TraceSpan create(String type, String name) {
        return new TraceSpan();
    }
}
