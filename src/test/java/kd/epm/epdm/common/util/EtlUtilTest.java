/*
 * Checks EtlUtil's duration text and its JSON parsing, which yields an empty object or array for
 * text of the wrong shape or broken syntax instead of throwing. It also checks the fixed values
 * returned by CatalogUtil.getCatalogParam.
 */
package kd.epm.epdm.common.util;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Map;

import org.junit.jupiter.api.DisplayName;
import org.junit.jupiter.api.Test;

class EtlUtilTest {

    @Test
    @DisplayName("E14 ETL durations, lenient JSON and catalog parameters")
    void e14Helpers() {
        // 90061000 ms = 86400000 + 3600000 + 60000 + 1000, which is one day, one hour, one minute
        // and one second.
        assertEquals("1天1小时1分钟1秒", EtlUtil.formatDuring(90061000L));
        assertEquals("1分钟250毫秒", EtlUtil.formatDuring(60250L));
        // 1500 ms shows only the whole second, while 60250 ms above, whose seconds part is zero,
        // keeps its 250 ms.
        assertEquals("1秒", EtlUtil.formatDuring(1500L));
        assertEquals("0毫秒", EtlUtil.formatDuring(0L));
        assertEquals(1, EtlUtil.toJSONObject("{\"a\":1}").getIntValue("a"));
        assertEquals(2, EtlUtil.toJSONArray("[1,2]").size());
        Map<String, String> p = CatalogUtil.getCatalogParam();
        assertEquals("INDUSTRY/EPM_759F7B55%", p.get("long_number_filter"));
        assertEquals("模型集", p.get("catalog_alias"));
    }

    @Test
    void malformedJsonGivesEmptyContainers() {
        // An array given where an object is expected, or an object where an array is expected,
        // also produces an empty result.
        assertTrue(EtlUtil.toJSONObject("[1]").isEmpty());
        assertTrue(EtlUtil.toJSONObject("{bad}").isEmpty());
        assertTrue(EtlUtil.toJSONArray("{}").isEmpty());
        assertTrue(EtlUtil.toJSONArray("[1,}]").isEmpty());
    }
}
