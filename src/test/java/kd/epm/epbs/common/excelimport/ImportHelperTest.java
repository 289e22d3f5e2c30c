/*
 * Runs ImportHelper.numberCheck over four mapped import rows and checks which rows are removed and
 * what is logged. It then maps the importtype option to an ImportOperateType. Finally it uses
 * ImportContextHolder under a fresh RequestContext and puts the previous context back afterwards.
 */
package kd.epm.epbs.common.excelimport;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.DisplayName;
import org.junit.jupiter.api.Test;

import com.alibaba.fastjson.JSON;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.LocaleString;
import kd.bos.entity.MainEntityType;
import kd.bos.entity.plugin.ImportLogger;
import kd.bos.entity.property.DecimalProp;
import kd.bos.entity.property.FieldProp;
import kd.bos.entity.property.IntegerProp;
import kd.bos.form.plugin.impt.ImportBillData;
import kd.bos.form.plugin.impt.ImportContext;
import kd.bos.form.plugin.impt.ImportEntityMapping;

class ImportHelperTest {

    @Test
    @DisplayName("S11 import: a non-numeric value in a number column removes the row once and logs each column; context")
    void s11() {
        MainEntityType type = new MainEntityType();
        FieldProp name = new FieldProp();
        name.setName("name");
        DecimalProp qty = new DecimalProp();
        qty.setName("qty");
        qty.setDisplayName(new LocaleString("Quantity"));
        IntegerProp seq = new IntegerProp();
        seq.setName("seq");
        seq.setDisplayName(new LocaleString("Seq"));
        // name is a plain field, so only qty (decimal) and seq (integer) are checked as numbers.
        type.getProperties().addAll(Arrays.asList(name, qty, seq));
        ImportEntityMapping mapping = new ImportEntityMapping(type);
        List<ImportBillData> rows = new ArrayList<>();
        // Rows 1 to 4: valid; qty "abc"; empty qty and seq "x"; qty "1E3", which is accepted as
        // scientific notation. The name "1x" is not checked.
        String[] data = {"{name:'a',qty:'12.5',seq:'1'}", "{name:'b',qty:'abc'}", "{name:'1x',qty:'',seq:'x'}", "{name:'d',qty:'1E3'}"};
        for (int i = 0; i < data.length; i++) {
            rows.add(new ImportBillData(JSON.parseObject(data[i]), i + 1, mapping));
        }
        ImportLogger logger = new ImportLogger();

        ImportHelper.numberCheck(rows, logger);
        // Rows b and 1x are removed, each once, even though row 3 has two bad columns.
        assertEquals("a,d", rows.stream().map(r -> r.getData().getString("name")).collect(Collectors.joining(",")));
        // Each line begins with the row number and the column's display name; the empty qty in row
        // 3 counts as non-numeric.
        assertEquals(Arrays.asList("2: Quantity请输入数字类型", "3: Quantity请输入数字类型", "3: Seq请输入数字类型"), logger.lines);
        // The failed count follows the logged columns (3), not the two removed rows.
        assertEquals(3, logger.getFailed());

        ImportContext ctx = new ImportContext();
        ctx.getOption().put("importtype", "overridenew");
        assertEquals(ImportOperateType.OVERRIDENEW, ImportHelper.getImportType(ctx));
        RequestContext before = RequestContext.get();
        try {
            RequestContext rc = new RequestContext();
            // A unique request id gives the holder fresh state, so isDryRun throws until a dry-run
            // flag has been set.
            rc.setRequestId("exp_s11_" + System.nanoTime());
            RequestContext.set(rc);
            assertThrows(IllegalStateException.class, ImportContextHolder::isDryRun);
            ImportContextHolder.setIsDryRunImport(true);
            assertTrue(ImportContextHolder.isDryRun());
            // A number that nothing has registered is reported as not depended on.
            assertFalse(ImportContextHolder.checkNumberIsDepended("N1"));
            // The next import on this thread starts without the earlier import's member ids.
            ImportContextHolder.addBatchNewIds(Arrays.asList(1L));
            ImportContextHolder.addBatchOverrideMemberIds(Arrays.asList(2L));
            ImportContextHolder.setIsDryRunImport(false);
            assertTrue(ImportContextHolder.getNewMemberIds().isEmpty());
            assertTrue(ImportContextHolder.getOverrideMemberIds().isEmpty());
        } finally {
            // Restores the caller's context even if an assertion fails.
            RequestContext.set(before);
        }
    }
}
