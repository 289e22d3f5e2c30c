/*
 * Checks Pair and Tuple equality with null members, their toString form, JSON parsing into them,
 * and ToStringHelper.deepToString over arrays, lists and maps.
 */
package kd.epm.epbs.common.util;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Arrays;
import java.util.Collections;

import org.junit.jupiter.api.DisplayName;
import org.junit.jupiter.api.Test;

class ToStringHelperTest {

    @Test
    @DisplayName("U7 pairs, tuples and reflective text")
    void u7Tuples() {
        Pair<String, String> p = new Pair<>("a", "b");
        assertEquals(p, Pair.onePair("a", "b"));
        assertNotEquals(p, new Pair<>("a", null));
        assertEquals("Pair[p1=a,p2=b]", p.toString());
        Tuple<String, String, String> t = Tuple.create("a", "b", null);
        assertEquals(new Tuple<>("a", "b", null), t);
        assertEquals("Tuple[p1=a,p2=b,p3=<null>]", t.toString());
        // The JSON keys W, O and P are read into the first, second and third members.
        Pair<?, ?> parsed = JSONUtils.parse("{\"W\":\"x\",\"O\":\"y\"}", Pair.class);
        assertEquals(new Pair<>("x", "y"), parsed);
        assertEquals(new Tuple<>("x", "y", "z"), JSONUtils.parse("{\"W\":\"x\",\"O\":\"y\",\"P\":\"z\"}", Tuple.class));
    }

    @Test
    void deepToStringOfContainers() { // U7
        assertEquals("null", ToStringHelper.deepToString(null));
        // Arrays get a space after each comma, while the list and map forms below have none.
        assertEquals("[x, y]", ToStringHelper.deepToString(new String[]{"x", "y"}));
        // A nested Pair is rendered with its own toString.
        assertEquals("[a,Pair[p1=b,p2=c]]", ToStringHelper.deepToString(Arrays.asList("a", new Pair<>("b", "c"))));
        assertEquals("[k=v]", ToStringHelper.deepToString(Collections.singletonMap("k", "v")));
        assertEquals("[1,2,true]", ToStringHelper.deepToString(Arrays.asList(1, 2L, true)));
    }
}
