/*
 * Checks EpdmQueryFuncsEnum, the catalogue of query functions: name lookups, the per-function
 * syntax check (shown for NOW), reflective reads of function properties by getter name, detecting
 * a function name inside text, and search. The Chinese message texts are asserted exactly, so
 * changing a message breaks these tests.
 */
package kd.epm.epdm.common.enums;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;

import org.junit.jupiter.api.DisplayName;
import org.junit.jupiter.api.Test;

import kd.bos.exception.KDBizException;
import kd.epm.epdm.common.analytics.funcs.NowFunc;
import kd.epm.epdm.common.analytics.funcs.SyntaxCheckerResult;

class EpdmQueryFuncsEnumTest {

    @Test
    @DisplayName("E8 query-function catalogue and NOW syntax check")
    void e8Catalogue() throws Exception {
        // getBy matches "now" to NOW regardless of case, whereas exists below is case-sensitive
        // ("abs" is false).
        EpdmQueryFuncsEnum now = EpdmQueryFuncsEnum.getBy("now");
        assertSame(EpdmQueryFuncsEnum.NOW, now);
        assertTrue(now.syntaxChecker("now()").isPassed());
        // NOW takes no arguments: "NOW(1)" fails with a message naming the argument problem, bare
        // "NOW" without parentheses fails with the shorter message, and the misspelt "NO()" fails
        // too.
        SyntaxCheckerResult r = now.syntaxChecker("NOW(1)");
        assertFalse(r.isPassed());
        assertEquals("函数NOW表达式错误：NOW(1)，不支持传参。", r.getMessage());
        assertEquals("函数NOW表达式错误：NOW", now.syntaxChecker("NOW").getMessage());
        assertFalse(now.syntaxChecker("NO()").isPassed());
        // ABS's checker passes any text.
        assertTrue(EpdmQueryFuncsEnum.ABS.syntaxChecker("anything").isPassed());
        assertEquals(DataModelFieldDataTypeEnum.DATETIME, now.getrType());
        // invokeBy calls the named getter reflectively; the static form first takes the function
        // name.
        assertEquals("number,integer", EpdmQueryFuncsEnum.invokeBy("ROUND", "getParamTypes"));
        assertEquals("ROUND(number, numDigits)", EpdmQueryFuncsEnum.ROUND.invokeBy("getUseRemark"));
        assertTrue(new NowFunc().access("NOW()") instanceof Date);
    }

    @Test
    void lookupsAndSearch() {
        assertTrue(EpdmQueryFuncsEnum.exists("ABS"));
        assertFalse(EpdmQueryFuncsEnum.exists("abs"));
        assertEquals("函数名称不能为空。", assertThrows(KDBizException.class, () -> EpdmQueryFuncsEnum.getBy("")).getMessage());
        assertEquals("暂不支持函数：foo", assertThrows(KDBizException.class, () -> EpdmQueryFuncsEnum.getBy("foo")).getMessage());
        // "knowledge" contains "now" yet gives false, while "f_abs_1" gives true, so inString does
        // not match a name buried inside a longer word.
        assertTrue(EpdmQueryFuncsEnum.inString("f_abs_1"));
        assertFalse(EpdmQueryFuncsEnum.inString("knowledge"));
        assertFalse(EpdmQueryFuncsEnum.inString(null));
        // search matches a fragment of a name and also non-name text; "小写" returns LOWER and UPPER
        // in that order, and an empty query finds nothing.
        assertEquals(Collections.singletonList(EpdmQueryFuncsEnum.ROUND), EpdmQueryFuncsEnum.search("rou"));
        assertEquals(Arrays.asList(EpdmQueryFuncsEnum.LOWER, EpdmQueryFuncsEnum.UPPER), EpdmQueryFuncsEnum.search("小写"));
        assertTrue(EpdmQueryFuncsEnum.search("").isEmpty());
        assertThrows(KDBizException.class, () -> EpdmQueryFuncsEnum.ABS.invokeBy("nope"));
        // The static invokeBy with the lower-case "abs" throws IllegalArgumentException, unlike
        // getBy, which ignores case.
        assertThrows(IllegalArgumentException.class, () -> EpdmQueryFuncsEnum.invokeBy("abs", "getUse"));
    }
}
