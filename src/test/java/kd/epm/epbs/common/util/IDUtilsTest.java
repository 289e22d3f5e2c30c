/*
 * Pins down long and id conversion in IDUtils and in two LongUtil classes that share a simple name
 * but sit in different packages. Most empty or unparsable input is expected to give 0, but a few
 * cases throw instead, as the second test shows.
 */
package kd.epm.epbs.common.util;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

import org.junit.jupiter.api.DisplayName;
import org.junit.jupiter.api.Test;

class IDUtilsTest {

    @Test
    @DisplayName("U5 id and long conversion")
    void u5Ids() {
        assertEquals(12L, IDUtils.toLong("12"));
        assertEquals(5L, IDUtils.toLong2(5));
        assertEquals(0L, IDUtils.toLong(null));
        // An unparsable entry becomes 0 in its own position. In a set, "7" and 7L both map to the
        // same 7L.
        assertEquals(Arrays.asList(1L, 0L, 3L), IDUtils.toLongs(Arrays.asList("1", "x", 3)));
        assertEquals(Collections.singleton(7L), IDUtils.toLongs(new HashSet<>(Arrays.asList("7", 7L))));
        assertEquals(Arrays.asList(2L, 0L), IDUtils.toLongs(new Object[]{2, null}));
        assertTrue(IDUtils.equals("12", 12L));
        assertEquals(42L, LongUtil.toLong("42"));
        assertEquals(Arrays.asList(1L, 0L), LongUtil.toLongList(Arrays.asList("1", " ")));
        assertEquals(42L, kd.epm.epdm.common.util.LongUtil.toLong("42"));
    }

    @Test
    void unparsableAndEmptyIds() {
        // Negative and fractional text both give 0, yet a 20-digit number past the long range
        // throws.
        assertEquals(0L, IDUtils.toLong("-1"));
        assertEquals(0L, IDUtils.toLong("1.5"));
        assertThrows(NumberFormatException.class, () -> IDUtils.toLong("99999999999999999999"));
        // Only a Long zero counts as empty here; an Integer zero does not.
        assertTrue(IDUtils.isEmptyObj(0L));
        assertFalse(IDUtils.isEmptyObj(0));
        assertEquals(0L, LongUtil.toLong(null));
        // A leading space makes this LongUtil throw. Zero and non-numeric text are not valid
        // longs.
        assertThrows(NumberFormatException.class, () -> LongUtil.toLong(" 12"));
        assertFalse(LongUtil.isvalidLong("0"));
        assertFalse(LongUtil.isvalidLong("abc"));
        assertTrue(LongUtil.isvalidLong(7L));
        assertEquals(0L, kd.epm.epdm.common.util.LongUtil.toLong("x"));
    }
}
