/*
 * Wraps a platform Log so each message carries the application prefix, the milliseconds since the
 * last timing checkpoint and the calling application methods read from the stack. A
 * FragmentStopwatch holds nested timing levels. startWatch opens a level. warn, info, debug and
 * error(String) log the time since the previous checkpoint and then set a new one. infoEnd and
 * debugEnd log the time since the level opened and close it. Subclasses decide whether the
 * stopwatch belongs to the logger instance or to the current thread, and setContext must run
 * before any logging call, as the factory does.
 */
package kd.epm.epbs.common.log;

import com.google.common.base.Ticker;

import java.util.Stack;
import java.util.TreeSet;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;

/**
 * 扩展Log, 用以增加业务日志
 */
public abstract class WatchLogger {

    private Log log;

    private WatchLogContext context;

    /**
     * Counts error calls per thread across all loggers. Each overload increments before comparing,
     * so from the 51st call on a thread errors are dropped, and this class never resets the count.
     */
    private final static ThreadLocal<AtomicInteger> LOG_TIMES = ThreadLocal.withInitial(()-> new AtomicInteger(0));

    private final static int MAX_LOG_TIMES = 50;

    public WatchLogger(Class<?> clazz) {
        log = LogFactory.getLog(clazz);
    }

    public WatchLogger setContext(WatchLogContext context) {
        this.context = context;
        return this;
    }

    /**
     * 强制计时，并重置开始时间
     */
    public void startWatch() {
        // Opens a nested level, recording its start and the checkpoint to return to when it ends.
        getStopwatch().start(true);
    }

    public void resetWatch() {
        getStopwatch().resetWatch();
    }

    protected abstract FragmentStopwatch getStopwatch();

    public void warn(String msg) {
        msg = addWatchTime(msg, false);
        log.warn(msg);
        // The checkpoint is set after logging, so the next message measures only the time since
        // this one.
        getStopwatch().start(false);
    }

    public void info(String msg) {
        msg = addWatchTime(msg, false);
        log.info(msg);
        getStopwatch().start(false);
    }

    public void debug(String msg) {
        msg = addWatchTime(msg, false);
        log.debug(msg);
        getStopwatch().start(false);
    }

    /**
     * Sets no new checkpoint: calculateTime closes the level, and the time reported runs from the
     * level's start.
     */
    public void infoEnd(String msg) {
        msg = addWatchTime(msg, true);
        log.info(msg);
    }

    public void debugEnd(String msg) {
        msg = addWatchTime(msg, true);
        log.debug(msg);
    }

    /**
     * Builds the prefix, the elapsed ms, "ms ----", the caller frames and then msg. In the usual
     * stack layout, frames 0 to 2 are getStackTrace, this method and the public log method, so the
     * scan starts at index 3.
     */
    private String addWatchTime(String msg, boolean isEnd) {
        StackTraceElement[] stacks = Thread.currentThread().getStackTrace();
        StringBuilder sb = new StringBuilder(100);
        sb.append(context.getPrefix())
                .append(getStopwatch().elapsed(TimeUnit.MILLISECONDS, isEnd))
                .append("ms ----");
        //包名长度一致, 2,3,4栈信息都是固定的
        // 降序, 有业务类的优先取
        TreeSet<Integer> order = new TreeSet<>((o1, o2) -> o2 - o1);
        // Keeps at most three application frames, meaning their class contains the app path and is
        // not filtered. The descending set makes pollFirst return the outermost frame first:
        // matches at 3, 5 and 9 print as Cls9.m9[l].m5[l].m3[l], with a class name only for the
        // first.
        for (int i = 3; i < stacks.length && order.size() < 3; i++) {
            if (context.excludePath(stacks[i].getClassName())
                    && stacks[i].getClassName().contains(context.getPath())) {
                order.add(i);
            }
        }
        if (!order.isEmpty()) {
            int size = order.size();
            for (int i = 0; i < size; i++) {
                int index = order.pollFirst();
                if (i == 0) {
                    String simpleClassName = getSimpleClassName(stacks[index]);
                    sb.append(simpleClassName);
                }
                sb.append('.').append(stacks[index].getMethodName())
                        .append('[').append(stacks[index].getLineNumber()).append(']');
            }
        } else {
            // When no application frame is found, frame 4 is shown only if its class is under the
            // app path, and frame 3's method is then appended with "()".
            if (stacks[4].getClassName().contains(context.getPath())) {
                //补充父类
                String simpleClassName = getSimpleClassName(stacks[4]);
                sb.append(simpleClassName).append('.').append(
                                stacks[4].getMethodName()).append('[').append(stacks[4].getLineNumber()).append(']');
            }
            sb.append('.').append(stacks[3].getMethodName()).append("()[").append(
                    stacks[3].getLineNumber()).append(']');
        }
        return sb.append(msg).toString();
    }

    private String getSimpleClassName(StackTraceElement s) {
        String[] packs = s.getClassName().split("\\.");
        return packs[packs.length - 1];
    }

    public void error(String msg) {
        if (LOG_TIMES.get().incrementAndGet() > MAX_LOG_TIMES) {
            return;
        }
        msg = addWatchTime(msg, false);
        log.error(msg);
        getStopwatch().start(false);
    }

    public void error(Throwable e) {
        if (LOG_TIMES.get().incrementAndGet() > MAX_LOG_TIMES) {
            return;
        }
        // Logs only the prefix and the exception, with no timing or caller data, and sets no
        // checkpoint.
        log.error(context.getPrefix(), e);
    }

    public void error(String msg, Throwable e) {
        if (LOG_TIMES.get().incrementAndGet() > MAX_LOG_TIMES) {
            return;
        }
        log.error(context.getPrefix() + msg, e);
    }

    public boolean isDebugEnabled() {
        return log.isDebugEnabled();
    }

    /**
     * watch时间统计，每个实例独立计时
     */
    public static class WatchLoggerNew extends WatchLogger {

        /**
         * Timing state follows this logger instance, not the thread.
         */
        private FragmentStopwatch watch = FragmentStopwatch.createUnstarted();

        public WatchLoggerNew(Class<?> clazz) {
            super(clazz);
        }

        @Override
        protected FragmentStopwatch getStopwatch() {
            return watch;
        }
    }

    /**
     * watch时间统计，与线程绑定
     */
    public static class WatchLoggerSyncro extends WatchLogger {

        /**
         * Static and thread-bound, so every WatchLoggerSyncro on one thread shares a single
         * stopwatch. A level opened through one logger can be closed through another.
         */
        private static ThreadLocal<FragmentStopwatch> localStopwatches = new ThreadLocal<FragmentStopwatch>() {
            @Override
            protected FragmentStopwatch initialValue() {
                return FragmentStopwatch.createUnstarted();
            }
        };

        public WatchLoggerSyncro(Class<?> clazz) {
            super(clazz);
        }

        @Override
        protected FragmentStopwatch getStopwatch() {
            return localStopwatches.get();
        }
    }

    /**
     * 获取具有watch的日志
     * @param isSyncro 是否与线程绑定
     * @return WatchLogger
     */
    public static WatchLogger getInstanceLog(boolean isSyncro, Class<?> clazz) {
        return isSyncro ? new WatchLoggerSyncro(clazz) : new WatchLoggerNew(clazz);
    }

    /**
     * 计时器 --- 排除了guava不支持，嵌套计时，导致结果不准的风险
     *
     */
    private static class FragmentStopwatch {

        /**
         * watchTimeStack holds checkpoints. startStack holds the start of each open level.
         * preEndTimeStack holds the checkpoint that was on top when each level opened, or its own
         * start if there was none, and checkpoints above it are dropped when the level ends.
         */
        private Stack<Long> watchTimeStack = new Stack<>();
        private Stack<Long> startStack = new Stack<>();
        private Stack<Long> preEndTimeStack = new Stack<>();
        private static final Ticker ticker = Ticker.systemTicker();

        protected void start(boolean isStartWatch) {
            long time = ticker.read();
            if (isStartWatch) {
                startStack.push(time);
                preEndTimeStack.push(watchTimeStack.isEmpty() ? time : watchTimeStack.peek());
            }
            watchTimeStack.push(time);
        }

        protected long elapsed(TimeUnit unit, boolean isEnd) {
            return unit.convert(ticker.read() - calculateTime(isEnd), TimeUnit.NANOSECONDS);
        }

        /**
         * Returns the reference time and pops what it used. Trace: startWatch at t0, then info at
         * t1 reports t1-t0 and leaves checkpoint t1. An inner startWatch at t2 saves t1, and an
         * inner info at t3 reports t3-t2. infoEnd at t4 reports t4-t2 and unwinds to t1, so an
         * outer info at t5 reports t5-t1, inner time included.
         */
        long calculateTime(boolean isEnd) {
            // With no open level, for example info before any startWatch, this returns now, so
            // about 0 ms is reported.
            if (startStack.isEmpty() || watchTimeStack.isEmpty()) {
                return ticker.read();
            }
            long startTime = startStack.peek();
            long watchTime = watchTimeStack.peek();
            if (isEnd) {
                startStack.pop();
            }
            // No message since startWatch, so the start itself is the checkpoint and is popped and
            // returned; an End also drops the level's marker.
            if (startTime == watchTime) {
                if (isEnd) {
                    preEndTimeStack.pop();
                }
                return watchTimeStack.pop();
            }
            // A plain message uses up the last checkpoint, while an End measures from the level's
            // start.
            long time = isEnd ? startTime : watchTimeStack.pop();
            if (!isEnd || preEndTimeStack.isEmpty()) {
                return time;
            }
            long presTime = preEndTimeStack.pop();
            //去除上个子任务的时间
            while (!watchTimeStack.isEmpty()) {
                long temp = watchTimeStack.peek();
                if (presTime == temp) {
                    break;
                }
                watchTimeStack.pop();
            }
            return time;
        }

        void resetWatch() {
            watchTimeStack.clear();
            startStack.clear();
            preEndTimeStack.clear();
        }

        private static FragmentStopwatch createUnstarted() {
            return new FragmentStopwatch();
        }
    }
}
