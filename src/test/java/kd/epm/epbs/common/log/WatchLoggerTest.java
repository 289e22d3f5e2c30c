/*
 * Tests a logger that measures elapsed time per thread. Each test runs its logging calls on a
 * fresh thread while System.err is redirected into a buffer. Only output lines that carry the
 * "--epbs--" marker are kept. LINE then splits each kept line into its elapsed milliseconds and
 * its message, and logged checks the time against the sum of the sleeps before it. The tests cover
 * a single watch, nested start and end pairs, one watch shared by syncro loggers, and the limit on
 * error lines.
 */
package kd.epm.epbs.common.log;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.DisplayName;
import org.junit.jupiter.api.Test;

class WatchLoggerTest {

    /**
     * Group 1 is the elapsed milliseconds and group 2 is everything after the caller path. The
     * caller path is one or more ".name[digits]" segments, where a name may contain "$" so lambda
     * names match. For example "--epbs--30ms ----WatchLoggerTest.lambda$s1Timing$0[1]step" yields
     * 30 and "step".
     */
    private static final Pattern LINE = Pattern.compile(".*--epbs--(\\d+)ms ----WatchLoggerTest(?:\\.[\\w$]+\\[\\d+\\])+(.*)");

    /** Runs the body on a thread of its own with System.err captured; returns the logged lines. */
    private static List<String> captured(Runnable body) throws Exception {
        // The previous stream is restored in the finally block even if join is interrupted, so
        // later tests write to the real stderr again.
        PrintStream old = System.err;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setErr(new PrintStream(out, true, "UTF-8"));
        try {
            // A new thread gives any watch state the logger keeps per thread an empty start, and
            // join makes every line reach the buffer before it is read.
            Thread t = new Thread(body);
            t.start();
            t.join();
        } finally {
            System.setErr(old);
        }
        List<String> lines = new ArrayList<>();
        // \R matches any line break, so both \n and \r\n endings split correctly; stack-trace
        // lines have no marker and are dropped.
        for (String l : out.toString("UTF-8").split("\\R")) {
            if (l.contains("--epbs--")) {
                lines.add(l);
            }
        }
        return lines;
    }

    /** Checks the line's message and that its time is about the expected ms. */
    private static void logged(String line, String msg, long expected) {
        Matcher m = LINE.matcher(line);
        assertTrue(m.matches(), line);
        assertEquals(msg, m.group(2));
        long ms = Long.parseLong(m.group(1));
        // A sleep lasts at least the requested time, so the lower bound is exact; the 400 ms
        // margin absorbs scheduling delay.
        assertTrue(ms >= expected && ms < expected + 400, line + ": expected about " + expected + "ms");
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            // This is rethrown unchecked because the helper runs inside Runnable lambdas, which
            // cannot throw checked exceptions.
            throw new IllegalStateException(e);
        }
    }

    @Test
    @DisplayName("S1 timed logging names the calling method")
    void s1Timing() throws Exception {
        List<String> lines = captured(() -> {
            WatchLogger log = EpbsLogFactory.getWatchLogInstance(WatchLoggerTest.class);
            log.startWatch();
            sleep(30);
            log.info("step");
            sleep(20);
            log.infoEnd("done");
        });
        // infoEnd measures from startWatch and not from the last info call, so "done" is expected
        // at 30 + 20 = 50 ms.
        assertEquals(2, lines.size(), lines.toString());
        assertTrue(lines.get(0).startsWith("INFO kd.epm.epbs.common.log.WatchLoggerTest - --epbs--"));
        // The caller recorded in the line is the lambda's synthetic method, because the logging
        // runs inside the Runnable.
        assertTrue(lines.get(0).contains(".lambda$s1Timing$"), lines.get(0));
        logged(lines.get(0), "step", 30);
        logged(lines.get(1), "done", 50);
    }

    @Test
    void nestedEndRightAfterItsStartKeepsOuterTimes() throws Exception {
        List<String> lines = captured(() -> {
            WatchLogger log = EpbsLogFactory.getWatchLogInstance(WatchLoggerTest.class);
            log.startWatch();
            log.startWatch();
            log.startWatch();
            log.infoEnd("c");
            sleep(10);
            log.info("b1");
            sleep(10);
            log.infoEnd("b");
            sleep(15);
            log.infoEnd("a");
        });
        assertEquals(4, lines.size(), lines.toString());
        // "c" closes the innermost watch at once (0 ms). "b1" and "b" read the middle watch at 10
        // and 20 ms. "a" reads the outer watch at 10 + 10 + 15 = 35 ms, which shows that the inner
        // starts left the outer start time unchanged.
        logged(lines.get(0), "c", 0);
        logged(lines.get(1), "b1", 10);
        logged(lines.get(2), "b", 20);
        logged(lines.get(3), "a", 35);
    }

    @Test
    void syncroLoggersShareTheThreadWatchAndErrorsAreCapped() throws Exception {
        List<String> lines = captured(() -> {
            // The watch is started through a syncro logger for one class and ended through a
            // syncro logger for another class; the 20 ms reading proves both use the same watch on
            // the thread.
            EpbsLogFactory.getWatchLogInstance(true, WatchLoggerTest.class).startWatch();
            sleep(20);
            EpbsLogFactory.getWatchLogInstance(true, String.class).infoEnd("shared");
            WatchLogger log = EpbsLogFactory.getWatchLogInstance(WatchLoggerTest.class);
            for (int i = 0; i < 30; i++) {
                log.error("e" + i);
                log.error("x", new IllegalStateException("boom"));
            }
        });
        logged(lines.get(0), "shared", 20);
        assertEquals(1 + 50, lines.size());
        assertTrue(lines.get(2).endsWith("--epbs--x"), lines.get(2));
    }
}
