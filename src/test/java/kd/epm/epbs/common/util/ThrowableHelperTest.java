/*
 * Checks the text forms ThrowableHelper makes of exceptions: the deepest cause comes first, a
 * throwable with no frames renders as its message plus a newline, and null gives null or an empty
 * array. The at helper pins a throwable's stack to one fixed frame so whole output lines can be
 * compared exactly.
 */
package kd.epm.epbs.common.util;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.DisplayName;
import org.junit.jupiter.api.Test;

class ThrowableHelperTest {

    /**
     * Replaces the stack with the single frame cls.run(X.java:7), rendered as "\tat
     * a.Inner.run(X.java:7)" for cls a.Inner.
     */
    private static <T extends Throwable> T at(T t, String cls) {
        t.setStackTrace(new StackTraceElement[]{new StackTraceElement(cls, "run", "X.java", 7)});
        return t;
    }

    @Test
    @DisplayName("U8 exception text, deepest cause first")
    void u8Text() {
        RuntimeException outer = new RuntimeException("outer", new IllegalStateException("inner"));
        String s = ThrowableHelper.toString(outer);
        assertTrue(s.startsWith("java.lang.IllegalStateException: inner"), s);
        assertTrue(s.indexOf("RuntimeException: outer") > 0);
        assertTrue(ThrowableHelper.printError(outer).startsWith("java.lang.IllegalStateException: inner"));
        // With a limit of 1, only the deepest cause's header line is returned.
        assertEquals("java.lang.IllegalStateException: inner", ThrowableHelper.generateFirstThreadCauseMessageInfo(outer, 1));
        RuntimeException bare = new RuntimeException("no frames");
        bare.setStackTrace(new StackTraceElement[0]);
        assertEquals("no frames\n", ThrowableHelper.toString(bare));
        assertNull(ThrowableHelper.toString((Throwable) null));
        // The thread trace starts at this test method's frame, indented by two spaces.
        assertTrue(ThrowableHelper.getThreadTrace().startsWith("  kd.epm.epbs.common.util.ThrowableHelperTest.u8Text"));
    }

    @Test
    void kernelMessageStartsAtTheCauseLine() {
        Error e = at(new Error("top", at(new AssertionError("inner"), "a.Inner")), "a.Top");
        // With 2 lines, the result starts at the inner cause's "Caused by" line and adds its one
        // frame; a null throwable yields an empty array.
        String[] lines = ThrowableHelper.generatekernelMessage(e, 2);
        assertArrayEquals(new String[]{"Caused by: java.lang.AssertionError: inner", "\tat a.Inner.run(X.java:7)"}, lines);
        assertEquals(0, ThrowableHelper.generatekernelMessage(null, 2).length);
        assertEquals("java.lang.IllegalStateException: x", ThrowableHelper.generatekernelMessageInfo(at(new IllegalStateException("x"), "a.B"), 1));
    }
}
