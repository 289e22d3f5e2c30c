/*
 * Checks the common thread pool and its future type: a task sees the caller's trace id, futures
 * chain and combine, and a failure comes out as an ExecutionException. The request context is set
 * first and cleared in finally so later tests start without it.
 */
package kd.epm.epbs.common.thread;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;

import org.junit.jupiter.api.DisplayName;
import org.junit.jupiter.api.Test;

import kd.bos.context.RequestContext;

class EpbsThreadPoolsTest {

    @Test
    @DisplayName("S2 tasks run on the common pool with the caller's context; futures complete, chain and fail")
    void s2BackgroundExecution() throws Exception {
        RequestContext.getOrCreate().setTraceId("msg-s2-trace");
        try {
            CompletableFuture<String> seen = new CompletableFuture<>();
            EpbsThreadPools.commonExecute(() -> seen.complete(RequestContext.get().getTraceId()));
            assertEquals("msg-s2-trace", seen.get(5, SECONDS));

            EpbsFuture<String> trace = EpbsFuture.supplyAsync(() -> RequestContext.get().getTraceId());
            assertEquals("MSG-S2-TRACE!", trace.thenApplyAsync(String::toUpperCase).thenApply(s -> s + "!").get(5, SECONDS));
            // The trace msg-s2-trace has 12 characters, plus 2 from the other future gives 14;
            // allOf waits for both, so getNow finds the value instead of the -1 fallback.
            EpbsFuture<Integer> sum = trace.thenCombineAsync(EpbsFuture.supplyAsync(() -> 2), (s, n) -> s.length() + n);
            EpbsFuture.allOf(trace, sum).get(5, SECONDS);
            assertEquals(14, sum.getNow(-1));

            EpbsFuture<Object> failed = EpbsFuture.supplyAsync(() -> {
                throw new IllegalStateException("msg-s2-boom");
            });
            ExecutionException e = assertThrows(ExecutionException.class, () -> failed.get(5, SECONDS));
            assertEquals("msg-s2-boom", e.getCause().getMessage());
            // exceptionally receives a wrapper whose cause carries the original message, hence the
            // getCause.
            assertEquals("msg-s2-boom", failed.exceptionally(t -> t.getCause().getMessage()).join());
        } finally {
            RequestContext.set(null);
        }
    }
}
