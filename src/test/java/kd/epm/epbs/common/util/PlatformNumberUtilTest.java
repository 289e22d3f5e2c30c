/*
 * Exercises code numbering in three areas. It checks code format rules, duplicate lookups against
 * saved rows, and numbers built from a declared code rule. It also checks the -copy numbers made
 * for copied rows under the field's length limit. The helper store saves a row with only a number
 * and returns the first saved result, which serves as the row id for the duplicate checks. u10
 * declares its rule and clears it in finally, so the last genCode call sees no rule.
 */
package kd.epm.epbs.common.util;

import static org.junit.jupiter.api.Assertions.*;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Optional;

import org.junit.jupiter.api.DisplayName;
import org.junit.jupiter.api.Test;

import kd.bos.bill.OperationStatus;
import kd.bos.coderule.api.CodeRuleInfo;
import kd.bos.coderule.api.CodeRuleServiceImpl;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.MainEntityType;
import kd.bos.entity.datamodel.FormDataModel;
import kd.bos.entity.property.TextProp;
import kd.bos.mvc.base.BaseView;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.operation.SaveServiceHelper;

class PlatformNumberUtilTest {

    private static Object store(String entity, String number) {
        DynamicObject o = BusinessDataServiceHelper.newDynamicObject(entity);
        o.set("number", number);
        // The first element of the save result is passed to checkIfRepeat and to the id field as
        // the stored row's id.
        return SaveServiceHelper.save(new DynamicObject[]{o})[0];
    }

    @Test
    @DisplayName("U9 code format checks and duplicates found in stored rows")
    void u9NumberRules() {
        // Letters, digits, dashes and underscores pass, but a leading underscore or a dot fails.
        // V2 accepts single dots, rejects a double dot, and refuses None. The short form takes
        // letters only.
        assertTrue(NumberRuleUtils.checkNumber("Ab-1_2"));
        assertFalse(NumberRuleUtils.checkNumber("_a"));
        assertFalse(NumberRuleUtils.checkNumber("a.b"));
        assertTrue(NumberRuleUtils.checkNumberV2("a.b-1"));
        assertFalse(NumberRuleUtils.checkNumberV2("a..b"));
        assertFalse(NumberRuleUtils.checkNumberV2("None"));
        assertTrue(NumberRuleUtils.checkShortNumber("abc"));
        assertFalse(NumberRuleUtils.checkShortNumber("ab1"));

        MainEntityType type = EntityMetadataCache.declareEntity("putil_num", "number:text", "name");
        Object id = store("putil_num", "N1");
        // An id of -1 matches no row, so N1 counts as a repeat. Passing the stored row's own id
        // excludes it.
        assertEquals(Optional.of("编码已存在。"), NumberRuleUtils.checkIfRepeat("putil_num", "N1", -1L));
        assertFalse(NumberRuleUtils.checkIfRepeat("putil_num", "N1", id).isPresent());

        BaseView view = new BaseView(new FormDataModel(type));
        view.getModel().setValue("number", "bad.no");
        // A bad format and a repeated number each return false and add a tip, format first, then
        // the repeat message. Passing the row's own id lets N1 pass.
        assertFalse(NumberRuleUtils.checkBillNumber(view, "putil_num", null));
        view.getModel().setValue("number", "N1");
        assertFalse(NumberRuleUtils.checkBillNumber(view, "putil_num", null));
        assertTrue(NumberRuleUtils.checkBillNumber(view, "putil_num", id));
        assertEquals("tip: " + NumberRuleUtils.getMessage(), view.shown.get(0));
        assertEquals("tip: 编码已存在。", view.shown.get(1));

        // editing the stored row itself is no duplicate; a new row with its number is
        view.getModel().setValue("id", id);
        view.getFormShowParameter().setStatus(OperationStatus.EDIT);
        assertFalse(NumberRuleUtils.checkIfRepeat(view));
        view.getFormShowParameter().setStatus(OperationStatus.ADDNEW);
        assertTrue(NumberRuleUtils.checkIfRepeat(view));

        // an entity without a code field is neither checked nor found repeated
        BaseView nameOnly = new BaseView(new FormDataModel(EntityMetadataCache.declareEntity("putil_nameonly", "name")));
        assertTrue(NumberRuleUtils.checkNumber(nameOnly));
        assertFalse(NumberRuleUtils.checkIfRepeat(nameOnly));
    }

    @Test
    @DisplayName("U10 code-rule numbering")
    void u10CodeRules() {
        EntityMetadataCache.declareEntity("putil_code", "number:text", "bizdate", "org");
        CodeRuleServiceImpl.declareRule("putil_code", new CodeRuleInfo("PC", "bizdate", 3));
        try {
            // The rule's sequence keeps rising across all six calls, from 001 to 006, so their
            // order matters. The date part depends on the property and value given.
            assertEquals("PC001", new NumberGenHelper("putil_code").genCode());
            String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
            assertEquals("PC" + today + "002", CodeRuleUtil.getCodeRuleNumber("putil_code", "bizdate"));
            assertEquals("PCX003", CodeRuleUtil.getCodeRuleNumber("putil_code", "bizdate", "X"));
            assertEquals("PC" + today + "004", CodeRuleUtil.getCodeRuleNumber("putil_code", "bizdate", null));
            // mended slip: without a property name no property is set
            assertEquals("PC005", CodeRuleUtil.getCodeRuleNumber("putil_code", null, "X"));
            assertEquals("PC006", CodeRuleUtil.getCodeRuleNumber("putil_code", null, null));
        } finally {
            CodeRuleServiceImpl.declareRule("putil_code", null);
        }
        // With the rule cleared in finally, genCode is expected to return null.
        assertNull(new NumberGenHelper("putil_code").genCode());
    }

    @Test
    @DisplayName("U11 unique copy numbers")
    void u11CopyNumbers() {
        MainEntityType type = EntityMetadataCache.declareEntity("putil_copy", "number:text");
        ((TextProp) type.findProperty("number")).setMaxLenth(12);
        NumberGenHelper helper = new NumberGenHelper("putil_copy");
        // The plain -copy suffix comes first. Once it is taken, a digit starting at 0 is added,
        // and the next free one is used.
        assertEquals("ABC-copy", helper.copyCode("ABC"));
        store("putil_copy", "ABC-copy");
        assertEquals("ABC-copy0", helper.copyCode("ABC"));
        store("putil_copy", "ABC-copy0");
        assertEquals("ABC-copy1", helper.copyCode("ABC"));

        // cut to fit; with no room for a digit the base is cut one more
        assertEquals("ABCDEFG-copy", helper.copyCode("ABCDEFGHIJ"));
        store("putil_copy", "ABCDEFG-copy");
        assertEquals("ABCDEF-copy", helper.copyCode("ABCDEFGHIJ"));

        ((TextProp) type.findProperty("number")).setMaxLenth(10);
        store("putil_copy", "ABCDE-copy");
        assertNull(helper.copyCode("ABCDEFGHIJ"));
        assertEquals("DEF", helper.copyCodeWithDefault("ABCDEFGHIJ", () -> "DEF"));
    }
}
