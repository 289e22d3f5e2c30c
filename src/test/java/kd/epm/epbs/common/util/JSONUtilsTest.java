/*
 * Checks JSONUtils, which sits on Jackson, for parsing into Holder, maps and lists, exact decimal
 * numbers, enum codes, and writing values back out. It also covers what the different overloads
 * return for blank or broken text. The last date assertions show that a date format passed to one
 * call does not change how later calls write dates.
 */
package kd.epm.epbs.common.util;

import static org.junit.jupiter.api.Assertions.*;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import org.junit.jupiter.api.DisplayName;
import org.junit.jupiter.api.Test;

import kd.epm.epbs.common.enums.RuleFactorFlagEnum;
import kd.epm.epbs.common.enums.RuleStatusEnum.RuleLogicStatusEnum;

class JSONUtilsTest {

    /**
     * Holder is the parse target: v goes through HumamNumDeserializer, and the two enum fields are
     * read from their string codes.
     */
    public static class Holder {
        public String name;
        @JsonDeserialize(using = HumamNumDeserializer.class)
        public Object v;
        public RuleFactorFlagEnum flag;
        public RuleLogicStatusEnum status;
    }

    @Test
    @DisplayName("U6 JSON round trip, numbers kept exact, enum codes")
    void u6Json() {
        // The unknown field extra must be ignored. The 20-digit decimal must arrive exactly as a
        // BigDecimal, and codes 1 and 2 must map to Target and Submited.
        Holder h = JSONUtils.parse("{\"name\":\"n\",\"v\":12345678901234567890.5,\"flag\":\"1\",\"status\":\"2\",\"extra\":1}", Holder.class);
        assertEquals("n", h.name);
        assertEquals(new BigDecimal("12345678901234567890.5"), h.v);
        assertEquals(RuleFactorFlagEnum.Target, h.flag);
        assertEquals(RuleLogicStatusEnum.Submited, h.status);
        String text = JSONUtils.toString(h);
        // The enums are expected to be written back as their codes, not their constant names.
        assertTrue(text.contains("\"flag\":\"1\"") && text.contains("\"status\":\"2\""), text);
        Map<String, Object> m = JSONUtils.parse("{\"a\":[1,0.1]}", new TypeReference<Map<String, Object>>() {});
        // In an untyped map, 1 stays an Integer while 0.1 becomes a BigDecimal.
        assertEquals(Arrays.asList(1, new BigDecimal("0.1")), m.get("a"));
        Holder fromMap = JSONUtils.parseFormMap(Collections.singletonMap("name", "m"), Holder.class);
        assertEquals("m", fromMap.name);
        List<Integer> list = JSONUtils.parseArray("[1,2]", Integer.class);
        assertEquals(Arrays.asList(1, 2), list);
        // toJSON gives a key:value fragment with no surrounding braces.
        assertEquals("\"a\":[1,2]", JSONUtils.toJSON("a", new int[]{1, 2}));
        // A date format given to one call leaves the shared mapper writing dates as numbers.
        assertEquals("\"1970-01-01\"", JSONUtils.toJson(new java.util.Date(43_200_000L), new java.text.SimpleDateFormat("yyyy-MM-dd")));
        assertEquals("43200000", JSONUtils.toString(new java.util.Date(43_200_000L)));
    }

    @Test
    void deserializerFallbacksAndBadInput() {
        // A boolean for v is expected to give null. The unknown codes 9 and x fall back to From
        // and SaveUnSubmit instead of failing.
        Holder h = JSONUtils.parse("{\"v\":true,\"flag\":\"9\",\"status\":\"x\"}", Holder.class);
        assertNull(h.v);
        assertEquals(RuleFactorFlagEnum.From, h.flag);
        assertEquals(RuleLogicStatusEnum.SaveUnSubmit, h.status);
        // The Class overloads return null for blank or malformed text, while the TypeReference
        // overload throws IllegalArgumentException.
        assertNull(JSONUtils.parse(" ", Holder.class));
        assertNull(JSONUtils.parse("{bad", Holder.class));
        assertNull(JSONUtils.parseArray("nope", Integer.class));
        assertThrows(IllegalArgumentException.class, () -> JSONUtils.parse("{bad", new TypeReference<Map<String, Object>>() {}));
    }
}
