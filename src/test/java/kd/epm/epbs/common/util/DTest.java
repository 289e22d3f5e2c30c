/*
 * Asserts the results expected from the static methods of D for four areas: loose value coercion,
 * boolean words, date and time parsing, and exception wrapping. Each assertion stands alone, with
 * no shared state, so the tests can run in any order.
 */
package kd.epm.epbs.common.util;

import static org.junit.jupiter.api.Assertions.*;

import java.io.IOException;
import java.math.BigDecimal;
import java.sql.Timestamp;
import java.time.LocalDateTime;

import org.junit.jupiter.api.DisplayName;
import org.junit.jupiter.api.Test;

class DTest {

    @Test
    @DisplayName("U4 loose value coercion")
    void u4Coercion() {
        // Null is expected to give 0, while a plain Object must be refused with
        // IllegalArgumentException.
        assertEquals(0, D.d(null));
        assertEquals(1.5, D.d("1.5"));
        assertThrows(IllegalArgumentException.class, () -> D.d(new Object()));
        // Surrounding spaces are expected to be ignored, and both true and the word TRUE count as
        // 1. The text true passed to l must still fail with NumberFormatException.
        assertEquals(12L, D.l(" 12 "));
        assertEquals(1L, D.l(true));
        assertEquals(1, D.i("TRUE"));
        assertEquals(0, D.i(" "));
        assertThrows(NumberFormatException.class, () -> D.l("true"));
        // Blank text is expected to become null, and a BigDecimal written as 1E+3 must come back
        // as plain 1000, not in scientific form.
        assertNull(D.s("   "));
        assertEquals("1000", D.s(new BigDecimal("1E+3")));
        // The grouping comma is dropped, so 1,234.5 becomes 1234.5, and a lone dash is expected to
        // read as zero.
        assertEquals(new BigDecimal("1234.5"), D.n("1,234.5"));
        assertEquals(BigDecimal.ZERO, D.n("-"));
        assertEquals("Abc", D.upperFirst("abc"));
        assertTrue(D.validityNumber("a-b"));
    }

    @Test
    void booleanWords() {
        assertTrue(D.x("yes"));
        assertTrue(D.x("是"));
        assertFalse(D.x("否"));
        // A fraction such as 0.5 is expected to be false and a one-byte array holding 1 to be
        // true. A two-byte array and an unknown word are refused.
        assertFalse(D.x(0.5));
        assertTrue(D.x(new byte[]{1}));
        assertThrows(IllegalArgumentException.class, () -> D.x(new byte[]{1, 0}));
        assertThrows(RuntimeException.class, () -> D.x("maybe"));
    }

    @Test
    @DisplayName("U4 dates and times from text, numbers and day counts")
    void u4Dates() {
        assertEquals(Timestamp.valueOf(LocalDateTime.of(2024, 3, 5, 10, 20)), D.t("2024/03/05 10:20"));
        assertEquals(Timestamp.valueOf(LocalDateTime.of(2024, 3, 5, 10, 20, 30, 500_000_000)), D.t("2024-03-05 10:20:30.5"));
        // The value 1.5 is taken as a day count: 1899-12-30 00:00 plus one and a half days gives
        // 1899-12-31 12:00.
        assertEquals(Timestamp.valueOf(LocalDateTime.of(1899, 12, 31, 12, 0)), D.t(1.5));
        // Text made only of digits is expected to be read as epoch milliseconds, so 123 gives
        // getTime() of 123.
        assertEquals(123L, D.t("123").getTime());
        assertNull(D.t(" "));
        // Ten fractional digits exceed the nine that nanoseconds can hold, so this input must
        // fail.
        assertThrows(RuntimeException.class, () -> D.t("2024-03-05 10:20:30.1234567890"));
        assertEquals("HH:mm", D.getDateFormat("10:30"));
        assertThrows(RuntimeException.class, () -> D.getDateFormat("abc"));
        assertEquals("2024-03-05", D.format(D.t("2024-03-05"), "yyyy-MM-dd"));
    }

    @Test
    void exceptionWrapping() {
        IOException io = new IOException("io");
        // A checked exception is expected to come back wrapped with itself as the cause, while e2
        // hands back the same instance. A StackOverflowError is rethrown as it is.
        assertSame(io, D.e(io).getCause());
        assertSame(io, D.e2(io));
        assertThrows(StackOverflowError.class, () -> D.e(new StackOverflowError()));
        assertTrue(D.isError(new RuntimeException("java.lang.StackOverflowError")));
    }
}
