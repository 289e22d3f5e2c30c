/*
 * Exports xlsx workbooks and reads uploaded files back through the platform temp-file cache. Every
 * export returns a download URL. The helper open feeds that URL through
 * ImportUtil.getImportStreams, so each export assertion also exercises the import path, and row
 * turns one sheet row into comparable text. In u24 the entities are declared and the org, template
 * and bills are saved before any export runs. The bill-list exports later in that test reuse the
 * same saved bills.
 */
package kd.epm.epbs.common.util;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Collections;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.DisplayName;
import org.junit.jupiter.api.Test;

import com.alibaba.fastjson.JSONArray;

import kd.bos.cache.CacheFactory;
import kd.bos.cache.TempFileCache;
import kd.bos.dataentity.ThreeTuple;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.MainEntityType;
import kd.bos.entity.datamodel.FormDataModel;
import kd.bos.exception.KDBizException;
import kd.bos.form.IClientViewProxy;
import kd.bos.list.BillList;
import kd.bos.mvc.base.BaseView;
import kd.bos.orm.query.QFilter;
import kd.bos.service.metadata.export.ExportWriterFormat;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.operation.SaveServiceHelper;
import kd.epm.epbs.common.export.AbstractExportHandler;

public class ExportImportUtilTest {

    public static XSSFWorkbook open(String url) throws IOException {
        // Only the first stream of the one-element list is used. The caller closes the workbook,
        // as the try-with-resources blocks do.
        return new XSSFWorkbook(ImportUtil.getImportStreams(Collections.singletonList(url)).get(0));
    }

    /** The row's cell texts joined by "|", without trailing empty cells; null for no row. */
    public static String row(Sheet sheet, int index) {
        Row row = sheet.getRow(index);
        if (row == null) {
            return null;
        }
        DataFormatter f = new DataFormatter();
        // getLastCellNum is -1 for a row without cells, hence the max with 0. Missing cells become
        // empty strings before the trailing pipes are cut. For example, cells a2 and one missing
        // cell give a2| and then a2.
        return Stream.iterate(0, i -> i + 1).limit(Math.max(row.getLastCellNum(), 0))
                .map(i -> row.getCell(i) == null ? "" : f.formatCellValue(row.getCell(i))).collect(Collectors.joining("|"))
                .replaceAll("\\|+$", "");
    }

    /**
     * The values must come as key/value pairs. Each pair is set on a new object, which is then
     * saved and returned so it can be used as a reference value.
     */
    private static DynamicObject save(String entity, Object... values) {
        DynamicObject o = BusinessDataServiceHelper.newDynamicObject(entity);
        for (int i = 0; i < values.length; i += 2) {
            o.set((String) values[i], values[i + 1]);
        }
        SaveServiceHelper.save(new DynamicObject[]{o});
        return o;
    }

    @Test
    @DisplayName("U23 plain xlsx export: two sheets saved to the temp-file cache and read back; column labels")
    void u23() throws IOException {
        // The first sheet has a short second data row holding only a2. The second sheet has a
        // header and no data rows.
        String url = ExportUtil.export("exp_u23", new ThreeTuple<>("first", new String[]{"code", "name"},
                        Arrays.asList(new String[]{"a1", "Alpha"}, new String[]{"a2"})),
                new ThreeTuple<>("second", new String[]{"x"}, Collections.<String[]>emptyList()));
        // The returned URL is expected to end with the export name plus .xlsx as its name
        // parameter.
        assertTrue(url.endsWith("&name=exp_u23.xlsx"), url);
        try (XSSFWorkbook wb = open(url)) {
            assertEquals(2, wb.getNumberOfSheets());
            assertEquals("code|name", row(wb.getSheet("first"), 0));
            assertEquals("a1|Alpha", row(wb.getSheet("first"), 1));
            assertEquals("a2", row(wb.getSheet("first"), 2));
            assertEquals("x", row(wb.getSheet("second"), 0));
            assertNull(row(wb.getSheet("second"), 1));
        }
        String other = ImportAndExportUtil.export("exp_u23b",
                new ThreeTuple<>("only", new String[]{"h"}, Collections.singletonList(new String[]{"v"})));
        try (XSSFWorkbook wb = open(other)) {
            assertEquals("v", row(wb.getSheet("only"), 1));
        }
        // getColumnLabel is one-based, unlike int2pos. For example, 27 gives AA, 53 gives BA, and
        // 703 = 26 + 676 + 1 gives AAA.
        assertEquals(Arrays.asList("A", "Z", "AA", "AZ", "BA", "AAA"),
                Stream.of(1, 26, 27, 52, 53, 703).map(ExportUtil::getColumnLabel).collect(Collectors.toList()));
    }

    @Test
    @DisplayName("U24 bill export through the platform exporter: handler hooks, entry rows, decimals, export from a list")
    void u24() throws Exception {
        EntityMetadataCache.declareEntity("bos_entityobject", "number");
        EntityMetadataCache.declareEntity("bos_importtemplate", "name", "templatetype", "bizobject>bos_entityobject");
        EntityMetadataCache.declareEntity("exp_u24org", "number");
        // The bill type has a bill number, an amount, an org reference to exp_u24org, and an entry
        // collection carrying qty.
        MainEntityType type = EntityMetadataCache.declareEntity("exp_u24bill:bill", "billno", "amount", "org>exp_u24org",
                "entry[qty]");
        DynamicObject org = save("exp_u24org", "number", "ORG1");
        // The import template is of type IMPT and points at the bill through a bos_entityobject
        // row numbered exp_u24bill.
        save("bos_importtemplate", "name", "u24", "templatetype", "IMPT", "bizobject",
                save("bos_entityobject", "number", "exp_u24bill"));
        DynamicObject b1 = BusinessDataServiceHelper.newDynamicObject("exp_u24bill");
        b1.set("billno", "B1");
        b1.set("amount", new BigDecimal("12.500"));
        b1.set("org", org);
        b1.getDynamicObjectCollection("entry").addNew().set("qty", 1);
        b1.getDynamicObjectCollection("entry").addNew().set("qty", 2);
        SaveServiceHelper.save(new DynamicObject[]{b1});
        DynamicObject b2 = save("exp_u24bill", "billno", "B2", "amount", new BigDecimal("3"), "org", org);

        String url = ExportUtil.export(new DynamicObject[]{b1, b2}, "epbs", "exp_u24bill", "u24.xlsx", new AbstractExportHandler() {
            @Override
            protected void handlerFormat(ExportWriterFormat format) {
                // The org column is removed from the field keys and the captions at the same
                // index, which keeps the two lists aligned. The second bill's number is changed in
                // the JSON before it is written.
                int org = format.getFieldKeys().indexOf("org");
                format.getFieldKeys().remove(org);
                format.getCaptions().remove(org);
            }

            @Override
            public void handlerBillDatas(JSONArray bills) {
                bills.getJSONObject(1).put("billno", "B2-x");
            }
        });
        assertTrue(url.endsWith("&name=u24.xlsx"), url);
        try (XSSFWorkbook wb = open(url)) {
            Sheet sheet = wb.getSheetAt(0);
            // The header row uses entry.qty for the entry field, and bill data begins at index 4.
            // The stored amount 12.500 shows as 12.5.
            assertEquals("billno|amount|entry.qty", row(sheet, 0));
            assertEquals("B1|12.5|1", row(sheet, 4));
            // The second entry row of B1 leaves the bill columns empty. B2 has no entry rows, so
            // its empty qty cell is trimmed away.
            assertEquals("||2", row(sheet, 5));
            assertEquals("B2-x|3", row(sheet, 6));
        }

        BillList list = new BillList();
        list.setKey("billlistap");
        list.setBillFormId("exp_u24bill");
        BaseView view = new BaseView(new FormDataModel(type));
        view.addControl(list);
        // With false as the second argument, only the bill-row tip is shown and no client action
        // is queued. That is why the action read after the next call is the first one.
        ExportUtil.exportByBillList(view, false, null);
        assertEquals(Collections.singletonList("tip: " + OperationMsgUtil.getBillRowTip()), view.shown);
        ExportUtil.exportByBillList(view, true, new QFilter("billno", "=", "B2"));
        Map<String, Object> action = view.getService(IClientViewProxy.class).actions.get(0);
        assertEquals("download", action.get("a"));
        assertTrue(((String) action.get("p")).contains("&name="), (String) action.get("p"));
        try (XSSFWorkbook wb = open((String) action.get("p"))) {
            // This export has no handler, so org stays in and shows its number, ORG1. Only B2
            // matches the filter, so row 5 is absent.
            assertEquals("B2|3|ORG1", row(wb.getSheetAt(0), 4));
            assertNull(row(wb.getSheetAt(0), 5));
        }
        // A filter that matches no bill still exports the header.
        ExportUtil.exportByBillList(view, true, new QFilter("billno", "=", "none"));
        assertEquals("download", view.getService(IClientViewProxy.class).actions.get(1).get("a"));
    }

    @Test
    @DisplayName("U25 uploaded import files read back as streams and as text; an expired upload is refused")
    void u25() {
        TempFileCache cache = CacheFactory.getCommonCacheFactory().getTempFileCache();
        // The upload lives for 60 in the cache's time unit. Its two lines come back joined without
        // the line break.
        String url = cache.saveAsUrl("in.txt", new ByteArrayInputStream("line1\nline2".getBytes(UTF_8)), 60);
        assertEquals(Collections.singletonList("line1line2"), ImportUtil.getImportString(Collections.singletonList(url)));
        // a malformed URL ends the loop: only the streams read before it come back
        assertEquals(1, ImportUtil.getImportStreams(Arrays.asList(url, "no url", url)).size());
        // A lifetime of 0 leaves the upload already expired. The whole call then fails with that
        // message, even though the first URL is still valid.
        String expired = cache.saveAsUrl("old.txt", new ByteArrayInputStream(new byte[1]), 0);
        KDBizException e = assertThrows(KDBizException.class, () -> ImportUtil.getImportStreams(Arrays.asList(url, expired)));
        assertEquals("文件已失效，请重新上传。", e.getMessage());
    }
}
