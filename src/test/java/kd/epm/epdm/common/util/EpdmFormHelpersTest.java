/*
 * Exercises the form helpers. It covers the typed field-key enums that build select lists and copy
 * between maps and DynamicObjects, and IDataModelUtils on entries, grid selection and model
 * values. It also covers MetadataUtil's alias maps and DB route, ListColumnEditUtil's list columns
 * and zero hiding, and ShowConfirmUtil's messages. Each test first declares its entity through
 * EntityMetadataCache.declareEntity, because the helpers read property lists from that metadata.
 */
package kd.epm.epdm.common.util;

import static org.junit.jupiter.api.Assertions.*;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.DisplayName;
import org.junit.jupiter.api.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.MainEntityType;
import kd.bos.entity.datamodel.FormDataModel;
import kd.bos.entity.datamodel.events.PackageDataEvent;
import kd.bos.entity.list.column.ColumnDesc;
import kd.bos.exception.KDBizException;
import kd.bos.form.control.EntryGrid;
import kd.bos.form.plugin.AbstractFormPlugin;
import kd.bos.list.DecimalListColumn;
import kd.bos.list.IListColumn;
import kd.bos.list.ListColumn;
import kd.bos.mvc.base.BaseView;
import kd.epm.epdm.common.entity.EPDMDataModelPreset;
import kd.epm.epdm.common.enums.form.EpdmAnalysisEnum;
import kd.epm.epdm.common.enums.form.EpdmResultViewEnum;

class EpdmFormHelpersTest {

    @Test
    @DisplayName("E9 typed form-field keys: form id, select list, lookups, map round trip")
    void e9FormKeys() {
        assertEquals("epdm_analysis", EpdmAnalysisEnum.getFormId());
        List<String> select = Arrays.asList(EpdmAnalysisEnum.get().selectFields().split(","));
        assertTrue(select.containsAll(Arrays.asList("id", "status", "fields.seq", "fields.func")));
        // The select list holds 22 comma-separated keys, with entry fields written as
        // "entry.field", for example "fields.seq".
        assertEquals(22, select.size());
        // getBy ignores case and maps an entry name to the entry's seq constant; a partial name
        // such as "fiel" gives null.
        assertEquals(EpdmAnalysisEnum.fields__seq, EpdmAnalysisEnum.id.getBy("FIELDS"));
        assertNull(EpdmAnalysisEnum.id.getBy("fiel"));
        assertEquals(6, EpdmAnalysisEnum.id.mapFields().get("fields").getChildren().size());
        assertThrows(KDBizException.class, () -> EpdmAnalysisEnum.get(99));

        // mapToDy and getMap below work from this declared property list, not from the map's keys.
        EntityMetadataCache.declareEntity("epdm_result_view", "start", "limit", "line");
        Map<String, Object> map = new HashMap<>();
        map.put("id", 5L);
        map.put("limit", 20);
        map.put("other", "x");
        // The key "other" is not a property, so it is dropped; "start" is absent from the map and
        // stays null.
        DynamicObject dy = EpdmResultViewEnum.get().mapToDy(map);
        assertEquals(5L, EpdmResultViewEnum.id.getLong(dy));
        assertEquals(20, EpdmResultViewEnum.limit.getInt(dy));
        assertNull(EpdmResultViewEnum.start.getObject(dy));
        Map<String, Object> back = EpdmResultViewEnum.id.getMap(dy);
        // getMap returns one entry per property (id, start, limit and line, so 4), including the
        // null start and leaving out "other".
        assertEquals(4, back.size());
        assertEquals(20, back.get("limit"));
        // A null object gives type defaults: 0 for long, false for boolean and null for string.
        assertEquals(0L, EpdmResultViewEnum.id.getLong(null));
        assertFalse(EpdmResultViewEnum.line.getBoolean(null));
        assertNull(EpdmResultViewEnum.line.getString(null));
    }

    @Test
    @DisplayName("E10 entry helpers: a new mapping row gets its id and seq; insert, selection, model values")
    void e10ModelAndEntries() {
        // The entity has a reference field grp pointing at the same entity, a plain field number,
        // and an entry entryentity with seq and name.
        MainEntityType t = EntityMetadataCache.declareEntity("uiform_dm", "grp>uiform_dm", "number", "entryentity[seq,name]");
        FormDataModel model = new FormDataModel(t);
        DynamicObjectCollection entries = model.getEntryEntity("entryentity");

        DynamicObject row = IDataModelUtils.addNewMappingEntry(entries, 7L, 0);
        assertEquals(7L, row.getPkValue());
        assertEquals(0, row.get("seq"));
        // A second call with the same seq 0 returns the existing row and adds none, so the entry
        // count stays 1.
        assertSame(row, IDataModelUtils.addNewMappingEntry(entries, 8L, 0));
        assertEquals(1, entries.size());

        DynamicObject first = IDataModelUtils.insertEntries(0, entries);
        // Index 0 inserts at the front, and index 9, past the end of a two-row list, appends,
        // giving [first, row, last].
        DynamicObject last = IDataModelUtils.insertEntries(9, entries);
        assertEquals(Arrays.asList(first, row, last), entries);

        BaseView view = new BaseView(model);
        AbstractFormPlugin plugin = new AbstractFormPlugin();
        plugin.setView(view);
        EntryGrid grid = new EntryGrid();
        grid.setKey("entryentity");
        view.addControl(grid);
        // With no selection the helper returns -1; after selecting, it reports 2; a key with no
        // grid control also gives -1.
        assertEquals(-1, IDataModelUtils.getEntryRowIndex(plugin, "entryentity"));
        grid.selectRows(2, 1);
        assertEquals(2, IDataModelUtils.getEntryRowIndex(plugin, "entryentity"));
        assertEquals(-1, IDataModelUtils.getEntryRowIndex(plugin, "nogrid"));

        // An empty reference gives id 0, and an unknown field name also gives 0L rather than null.
        assertEquals(0L, IDataModelUtils.getDynamicObjectId("grp", model));
        assertEquals(0L, IDataModelUtils.getModelValue("nosuch", model, "number"));
        DynamicObject ref = new DynamicObject(t);
        ref.set("id", 11L);
        ref.set("number", "N11");
        model.setValue("grp", ref);
        assertEquals(11L, IDataModelUtils.getDynamicObjectId("grp", model));
        assertEquals("N11", IDataModelUtils.getModelValue("grp", model, "number"));
        assertEquals("N11", IDataModelUtils.getEntityValue(model.getDataEntity(), "grp", "number"));
        // getObjectValue reads a property of a DynamicObject (null when the property is absent) or
        // a key of a Map.
        assertNull(IDataModelUtils.getObjectValue(ref, "nosuch"));
        assertEquals("N11", IDataModelUtils.getObjectValue(Collections.singletonMap("k", "N11"), "k"));

        List<Map<String, Object>> maps = new ArrayList<>();
        maps.add(Collections.singletonMap("name", "a"));
        maps.add(Collections.singletonMap("other", "b"));
        // The three rows from before are replaced by one row per map; the second map has no name
        // key, so its row's name is null.
        IDataModelUtils.buildEntities(entries, maps);
        assertEquals(2, entries.size());
        assertEquals("a", entries.get(0).get("name"));
        assertNull(entries.get(1).get("name"));
        // getExistedFieldSet collects the non-null values of the field, so the null name of the
        // second row is left out.
        assertEquals(new HashSet<>(Collections.singletonList("a")), IDataModelUtils.getExistedFieldSet(entries, "name"));
    }

    @Test
    @DisplayName("E11 alias maps and DB route from metadata")
    void e11Metadata() {
        MainEntityType t = EntityMetadataCache.declareEntity("uiform_meta", "name", "entryentity[amount]");
        t.setDBRouteKey("uiform.route");
        Map<String, String> toAlias = new HashMap<>();
        toAlias.put("name", "fname");
        toAlias.put("entryentity.amount", "famount");
        // Entry fields are keyed as "entry.property", and id fields are not in this map although
        // getAllProperties lists them.
        assertEquals(toAlias, MetadataUtil.getPropertyToAlias("uiform_meta"));
        assertTrue(MetadataUtil.getAllProperties("uiform_meta").keySet().containsAll(Arrays.asList("id", "entryentity.id")));
        Map<String, String> toName = new HashMap<>();
        toName.put("FNAME", "name");
        toName.put("FAMOUNT", "amount");
        // The reverse map has upper-case aliases as keys and bare property names, without the
        // entry prefix, as values.
        assertEquals(toName, MetadataUtil.getAliasToPropertyName("uiform_meta"));
        assertEquals("uiform.route", MetadataUtil.getDBRoute("uiform_meta").getRouteKey());
        // The route comes from the entity's DB route key whether it is looked up by entity name or
        // by an object of that entity.
        assertEquals("uiform.route", MetadataUtil.getDBRoute(new DynamicObject(t)).getRouteKey());
    }

    @Test
    @DisplayName("E12 list columns from presets, and decimals that hide zero")
    void e12ListColumns() {
        MainEntityType t = EntityMetadataCache.declareEntity("uiform_list", "amount", "qty");
        DynamicObject row = new DynamicObject(t);
        row.set("amount", new BigDecimal("1234567.50"));
        row.set("qty", new BigDecimal("0.00"));
        PackageDataEvent amount = new PackageDataEvent(new ColumnDesc("amount", t.getProperty("amount")), row);
        PackageDataEvent qty = new PackageDataEvent(new ColumnDesc("qty", t.getProperty("qty")), row);
        qty.setFormatValue("x");
        // When the predicate accepts the column key, a decimal is formatted with grouping and
        // trailing zeros removed (1234567.50 becomes "1,234,567.5"), and a zero value has its
        // format value cleared to null.
        ListColumnEditUtil.formatDecimalAndHideZero(amount, k -> true);
        ListColumnEditUtil.formatDecimalAndHideZero(qty, k -> true);
        assertEquals("1,234,567.5", amount.getFormatValue());
        assertNull(qty.getFormatValue());
        qty.setFormatValue("x");
        // The predicate refuses "qty", so the format value set beforehand stays "x".
        ListColumnEditUtil.formatDecimalAndHideZero(qty, "amount"::equals);
        assertEquals("x", qty.getFormatValue());

        Map<String, String> map = new HashMap<>();
        map.put("FNAME", "name");
        map.put("FCOUNT", "cnt");
        List<IListColumn> columns = new ArrayList<>();
        // Each preset number is upper-cased and looked up in the alias map; "fnone" has no entry,
        // so no column is added, leaving 2.
        ListColumnEditUtil.addListColumnFunc(map, columns).accept(new EPDMDataModelPreset("fname", "Name", null, null, null, null, false), 0);
        ListColumnEditUtil.addListColumnFunc(map, columns).accept(new EPDMDataModelPreset("fcount", "Count", null, null, null, null, false), 0);
        ListColumnEditUtil.addListColumnFunc(map, columns).accept(new EPDMDataModelPreset("fnone", "None", null, null, null, null, false), 0);
        assertEquals(2, columns.size());
        // The second argument is the insertion index: name is added at 0, then count at 0 pushes
        // it to 1, so count comes first.
        DecimalListColumn count = (DecimalListColumn) columns.get(0);
        assertEquals("cnt", count.getListFieldKey());
        assertFalse(count.isZeroShow());
        ListColumn name = (ListColumn) columns.get(1);
        assertEquals(ListColumn.class, name.getClass());
        assertEquals("name", name.getKey());
        assertEquals("Name", name.getCaption().getLocaleValue());
        // The name preset gives a plain ListColumn with visibility 10, its caption taken from the
        // preset name, and no column filter or sorting.
        assertEquals(10, name.getVisible());
        assertFalse(name.isColumnFilter() || name.isColumnOrder());
    }

    @Test
    @DisplayName("E13 one message as an error, several in one confirm box")
    void e13Messages() {
        BaseView view = new BaseView(null);
        // An empty list shows nothing; a single message is shown as an error without the heading;
        // several messages are joined by newlines in one confirm box with the heading and an OK
        // button.
        ShowConfirmUtil.showTipNotification(view, "Head", Collections.emptyList());
        ShowConfirmUtil.showTipNotification(view, "Head", Collections.singletonList("a"));
        ShowConfirmUtil.showTipNotification(view, "Head", Arrays.asList("a", "b"));
        assertEquals(Arrays.asList("error: a", "confirm: Head|a\nb|OK"), view.shown);
    }
}
