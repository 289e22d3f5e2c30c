// Stand-in for the platform's thread-local registry: thread locals that end with the request (release()).
package kd.bos.util;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Supplier;

public class ThreadLocals {

    private static final List<ThreadLocal<?>> CREATED = new CopyOnWriteArrayList<>();

    public static <T> ThreadLocal<T> create(Supplier<? extends T> supplier) {
        ThreadLocal<T> local = ThreadLocal.withInitial(supplier);
        CREATED.add(local);
        return local;
    }

    /** Ends the current thread's request: every thread local created here starts afresh on this thread. */
    public static void release() {
        CREATED.forEach(ThreadLocal::remove);
    }
}
