/*
 * Holds the shared EPBS thread pool, and commonExecute queues tasks on it, wrapping each one to
 * log failures with the submitter's trace id.
 */
package kd.epm.epbs.common.thread;

import kd.bos.context.RequestContext;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.threads.ThreadPool;
import kd.bos.threads.ThreadPools;

/**
 *
 * EPBS使用线程池
 */
public class EpbsThreadPools {
    private static final Log log = LogFactory.getLog(EpbsThreadPools.class);

    private static final int MaxThread = (Runtime.getRuntime().availableProcessors()) / 2 + 1;

    /**
     * 公共基础的线程池
     */
    public static final ThreadPool CommPools = ThreadPools.newFixedThreadPool("epbs_common", 16, "epbs");


    /**
     * 线程包装，捕获异常，输入日志，traceId
     */
    public static void commonExecute(Runnable runnable) {
        // The trace id is read before the handoff, on the submitting thread, so the log line
        // carries the submitter's trace id.
        String traceId = RequestContext.get().getTraceId();
        CommPools.execute(() -> {
            try {
                runnable.run();
            } catch (Exception e) {
                log.error(String.format("CommPools execute error:traceId=%s", traceId), e);
                // Rethrown after logging, so the failure still reaches the pool thread.
                throw e;
            }
        });
    }

}
