/*
 * Exports bill lists to Excel through the list export services and reads the downloaded workbook
 * back. Helpers save rows, build columns either as objects or in the map form used for list field
 * control columns, and run query then export, taking the download path from the view's last shown
 * message. The tests cover selected rows versus all filtered rows, column groups with hidden
 * children, headers three rows deep, decimal formatting, and a voucher list whose entry filter is
 * applied to description rows.
 */
package kd.epm.epbs.common.service;

import static org.junit.jupiter.api.Assertions.*;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.util.CellRangeAddress;
import org.junit.jupiter.api.DisplayName;
import org.junit.jupiter.api.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.LocaleString;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.MainEntityType;
import kd.bos.entity.datamodel.ListSelectedRow;
import kd.bos.list.BillList;
import kd.bos.list.DecimalListColumn;
import kd.bos.list.ListColumn;
import kd.bos.list.ListColumnGroup;
import kd.bos.mvc.base.BaseView;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.operation.SaveServiceHelper;
import kd.epm.epbs.common.util.ExportImportUtilTest;

class ExportListServiceTest {

    private final BaseView view = new BaseView(null);

    /**
     * Takes alternating field names and values, so the count must be even; it returns the first
     * element of the save result, which the tests wrap in ListSelectedRow as a row id.
     */
    private static Object save(String entity, Object... values) {
        DynamicObject o = BusinessDataServiceHelper.newDynamicObject(entity);
        for (int i = 0; i < values.length; i += 2) {
            o.set((String) values[i], values[i + 1]);
        }
        return SaveServiceHelper.save(new DynamicObject[]{o})[0];
    }

    private static ListColumn col(ListColumn c, String key, String caption, int visible) {
        c.setListFieldKey(key);
        c.setCaption(new LocaleString(caption));
        c.setVisible(visible);
        return c;
    }

    /**
     * Builds an always-visible column in map form: a List value is stored as items, making a
     * group, and any other value as the leaf's listFieldKey.
     */
    private static Map<String, Object> col(String caption, Object keyOrItems, String cls) {
        Map<String, Object> m = new HashMap<>();
        m.put("caption", caption);
        m.put("visible", 1);
        m.put(keyOrItems instanceof List ? "items" : "listFieldKey", keyOrItems);
        m.put("class", cls);
        return m;
    }

    private BillList list(String form) {
        BillList list = new BillList();
        list.setKey("billlistap");
        list.setBillFormId(form);
        view.addControl(list);
        return list;
    }

    /**
     * queryData must run before export; the last shown message must be the download, and the path
     * after its prefix opens the workbook whose first sheet is read.
     */
    private Sheet export(ExportBillListService service) throws IOException {
        service.queryData();
        service.export();
        String shown = view.shown.get(view.shown.size() - 1);
        assertTrue(shown.startsWith("download: "), shown);
        return ExportImportUtilTest.open(shown.substring("download: ".length())).getSheetAt(0);
    }

    private static Set<String> merged(Sheet sheet) {
        return sheet.getMergedRegions().stream().map(CellRangeAddress::formatAsString).collect(Collectors.toSet());
    }

    @Test
    @DisplayName("S7 list export: selected rows, then all rows of the filter; a group with a hidden child; decimals")
    void s7() throws IOException {
        EntityMetadataCache.declareEntity("exp_s7bill:bill", "billno", "amount", "qty", "memo");
        Object b1 = save("exp_s7bill", "billno", "B1", "amount", new BigDecimal("1234.50"), "qty", 3);
        save("exp_s7bill", "billno", "B2", "amount", BigDecimal.ZERO, "qty", 4);
        Object b3 = save("exp_s7bill", "billno", "B3", "amount", new BigDecimal("7"), "qty", 5);
        BillList list = list("exp_s7bill");
        // Ordering by bill number is why the selected rows, added as B3 then B1, come out as B1
        // then B3.
        list.setOrderBy("billno");
        ListColumnGroup group = new ListColumnGroup();
        group.setListFieldKey("figures");
        group.setName(new LocaleString("Figures"));
        group.setVisible(1);
        ListColumn amount = col(new DecimalListColumn(), "amount", "Amount", 1);
        ListColumn qty = col(new ListColumn(), "qty", "Qty", 1);
        // Memo is the group's hidden middle child and is left out of the export, so Figures spans
        // only Amount and Qty (B2:C2).
        for (ListColumn c : Arrays.asList(amount, col(new ListColumn(), "memo", "Memo", 0), qty)) {
            group.getItems().add(c);
            c.setParent(group);
        }
        list.getShowListColumns().addAll(Arrays.asList(amount, qty, col(new ListColumn(), "billno", "No.", 1)));
        list.getSelectedRows().add(new ListSelectedRow(b3));
        list.getSelectedRows().add(new ListSelectedRow(b1));

        ExportBillListService.exportConfirm(list, null, f -> fail());
        // Confirmation text for two selected rows; the callback is fail(), so it must not run
        // while the confirm is only being shown.
        assertEquals("confirm: 是否导出选中的2条记录？|null|OKCancel", view.shown.get(0));
        Sheet sheet = export(new ExportBillListService(list, "exp_s7"));
        assertTrue(view.shown.get(view.shown.size() - 1).endsWith("&name=exp_s7.xlsx"));
        // Row 0 is a title, row 1 holds group captions and row 2 leaf captions; the columns
        // outside the group (# and No.) merge down over both header rows.
        assertEquals("exp_s7bill exp_s7bill", ExportImportUtilTest.row(sheet, 0));
        assertEquals("#|Figures||No.", ExportImportUtilTest.row(sheet, 1));
        assertEquals("|Amount|Qty", ExportImportUtilTest.row(sheet, 2));
        assertTrue(merged(sheet).containsAll(Arrays.asList("A2:A3", "B2:C2", "D2:D3")), merged(sheet).toString());
        // 1234.50 is written with a thousands separator and without its trailing zero: 1,234.5.
        assertEquals("1|1,234.5|3|B1", ExportImportUtilTest.row(sheet, 3));
        assertEquals("2|7|5|B3", ExportImportUtilTest.row(sheet, 4));
        assertNull(sheet.getRow(5));

        list.getSelectedRows().clear();
        // With no selection the export takes every row of the list filter: qty > 3 keeps B2 (4)
        // and B3 (5), and the callback receives an array of length one.
        list.generalFilterParameter().getQFilters().add(new QFilter("qty", ">", 3));
        ExportBillListService.exportConfirm(list, null, f -> assertEquals(1, f.length));
        assertEquals("confirm: 是否导出列表共2条记录？|null|OKCancel", view.shown.get(view.shown.size() - 1));
        sheet = export(new ExportBillListService(list, "exp_s7all"));
        // B2's zero amount is exported as an empty cell.
        assertEquals("1||4|B2", ExportImportUtilTest.row(sheet, 3));
        assertEquals("2|7|5|B3", ExportImportUtilTest.row(sheet, 4));
    }

    @Test
    @DisplayName("S7 three header rows: a leaf of the middle row is merged down to the last header row, not into the data")
    void threeHeaderRows() throws IOException {
        EntityMetadataCache.declareEntity("exp_s7deep:bill", "billno", "amount", "qty");
        save("exp_s7deep", "billno", "D1", "amount", new BigDecimal("8.25"), "qty", 2);
        save("exp_s7deep", "billno", "D2", "qty", 3);
        BillList list = list("exp_s7deep");
        // Outer holds Amount and the group Inner, which holds Qty and No., so the header takes
        // three rows.
        list.setListFieldsControlColumns(Collections.singletonList(col("Outer", Arrays.asList(
                col("Amount", "amount", "kd.bos.list.DecimalListColumn"),
                col("Inner", Arrays.asList(col("Qty", "qty", null), col("No.", "billno", null)), null)), null)));
        Sheet sheet = export(new ExportBillListService(list, "exp_s7deep"));
        // Amount, a leaf on the middle row, merges down to the last header row (B3:B4) and not
        // into the first data row, which B3:B5 would be.
        assertTrue(merged(sheet).containsAll(Arrays.asList("A2:A4", "B2:D2", "B3:B4", "C3:D3")), merged(sheet).toString());
        assertFalse(merged(sheet).contains("B3:B5"));
        assertEquals("|Amount|Inner", ExportImportUtilTest.row(sheet, 2));
        assertEquals("||Qty|No.", ExportImportUtilTest.row(sheet, 3));
        assertEquals("1|8.25|2|D1", ExportImportUtilTest.row(sheet, 4));
        // An empty decimal is an empty cell.
        assertEquals("2||3|D2", ExportImportUtilTest.row(sheet, 5));

        // A group with one exported child is not merged down over that child.
        list.setListFieldsControlColumns(Collections.singletonList(col("Outer",
                Collections.singletonList(col("Amount", "amount", "kd.bos.list.DecimalListColumn")), null)));
        sheet = export(new ExportBillListService(list, "exp_s7one"));
        // The group with one exported child shows Outer on row 1, and B2:B3 is not merged over
        // Amount.
        assertEquals("#|Outer", ExportImportUtilTest.row(sheet, 1));
        assertFalse(merged(sheet).contains("B2:B3"), merged(sheet).toString());
    }

    @Test
    @DisplayName("S8 voucher list export: an entry field filter is translated onto the voucher description rows")
    void s8() throws IOException {
        EntityMetadataCache.declareEntity("exp_s8org", "number");
        EntityMetadataCache.declareEntity("epdm_voucher:bill", "billno", "org>exp_s8org", "entry[account,amount]");
        MainEntityType desc = EntityMetadataCache.declareEntity("epdm_voucherdesc", "billnorow", "orgrow>exp_s8org",
                "accountrow", "amountrow");
        // Each voucher field has a description-row counterpart named field plus row and aliased f
        // plus field, which links the two entities.
        for (String field : Arrays.asList("billno", "org", "account", "amount")) {
            desc.getProperty(field + "row").setAlias("f" + field);
        }
        save("epdm_voucherdesc", "billnorow", "V1", "accountrow", "1001", "amountrow", new BigDecimal("10.50"));
        save("epdm_voucherdesc", "billnorow", "V1", "accountrow", "2002", "amountrow", new BigDecimal("20"));
        save("epdm_voucherdesc", "billnorow", "V2", "accountrow", "1001", "amountrow", new BigDecimal("5"));
        BillList list = list("epdm_voucher");
        list.getShowListColumns().addAll(Arrays.asList(col(new ListColumn(), "billno", "No.", 1),
                col(new ListColumn(), "account", "Account", 1), col(new DecimalListColumn(), "amount", "Amount", 1)));
        // The filter names the entry field account; the export is expected to apply it to
        // accountrow of the description rows, keeping the 1001 rows of V1 and V2.
        list.generalFilterParameter().getQFilters().add(new QFilter("entry.account", "=", "1001"));

        ExportVoucherService.exportConfirm(list, null, f -> { });
        // The count in the confirm text is 2, the number of description rows that match the
        // filter.
        assertEquals("confirm: 是否导出列表共2条记录？|null|OKCancel", view.shown.get(0));
        Sheet sheet = export(new ExportVoucherService(list, "exp_s8"));
        assertEquals("#|No.|Account|Amount", ExportImportUtilTest.row(sheet, 1));
        // Amount 10.50 is written as 10.5, and V1's 2002 row is filtered out.
        assertEquals("1|V1|1001|10.5", ExportImportUtilTest.row(sheet, 2));
        assertEquals("2|V2|1001|5", ExportImportUtilTest.row(sheet, 3));
        assertNull(sheet.getRow(4));

        // A selected id without its three key parts matches no row.
        list.getSelectedRows().add(new ListSelectedRow("V1"));
        sheet = export(new ExportVoucherService(list, "exp_s8sel"));
        assertNull(sheet.getRow(2));
    }
}
