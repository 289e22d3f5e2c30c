/*
 * Covers form helpers on a BaseView over a FormDataModel: the must-input check and its tip, text
 * length limits taken from field metadata, moving selected entry-grid rows, and building
 * FormShowParameter objects. Tips land in view.shown as tip: followed by the message, so the tests
 * compare that list to see what the user is told. Each test declares entity names of its own,
 * which keeps their metadata apart.
 */
package kd.epm.epbs.common.util;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import org.junit.jupiter.api.DisplayName;
import org.junit.jupiter.api.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.entity.OrmLocaleValue;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.MainEntityType;
import kd.bos.entity.datamodel.FormDataModel;
import kd.bos.entity.property.BasedataProp;
import kd.bos.entity.property.EntryProp;
import kd.bos.entity.property.FieldProp;
import kd.bos.entity.property.MulBasedataProp;
import kd.bos.entity.property.TextProp;
import kd.bos.form.CloseCallBack;
import kd.bos.form.FormShowParameter;
import kd.bos.form.ShowType;
import kd.bos.form.control.EntryGrid;
import kd.bos.mvc.base.BaseView;
import kd.epm.epbs.common.util.control.EntryEntityUtils;

class FormHelpersTest {

    /**
     * Marks the field as must-input and gives it the caption that the tip will show.
     */
    private static void must(FieldProp p, String display) {
        p.setMustInput(true);
        p.setDisplayName(new LocaleString(display));
    }

    @Test
    @DisplayName("U18 empty must-input fields are named in one tip, entry fields read in the current row; an empty multi-basedata field is empty")
    void u18RequiredFields() {
        // name is a text field, grp references the same entity, and lines is an entry holding qty.
        MainEntityType t = EntityMetadataCache.declareEntity("uiform_req", "name:text", "code", "grp>uiform_req", "memo", "lines[qty]");
        must((FieldProp) t.getProperty("name"), "Name");
        must((FieldProp) t.getProperty("code"), "Code");
        must((FieldProp) ((EntryProp) t.getProperty("lines")).getItemType().getProperty("qty"), "Qty");
        ((BasedataProp) t.getProperty("grp")).setMustInput(true);
        MulBasedataProp tags = new MulBasedataProp();
        tags.setName("tags");
        tags.setMustInput(true);
        t.getProperties().add(tags);
        BaseView view = new BaseView(new FormDataModel(t));
        // grp is given a value, so it is left out of the first tip. An empty OrmLocaleValue still
        // counts as empty for name.
        view.getModel().setValue("grp", new DynamicObject(t));
        view.getModel().setValue("name", new OrmLocaleValue());

        assertTrue(ControlValIfNullUtil.validateFail2ShowTips(view));
        // All empty required fields are expected in a single tip, in declaration order, quoted and
        // comma-separated. This includes the entry field Qty while lines has no rows.
        assertEquals(Collections.singletonList("tip: \"Name\",\"Code\",\"Qty\",\"tags\"等不能为空。"), view.shown);

        view.getModel().setValue("name", new LocaleString("N"));
        view.getModel().setValue("code", "C");
        view.getModel().getEntryEntity("lines").addNew().set("qty", 3);
        // The multi-basedata collection counts as filled once it holds one object.
        view.getModel().getDataEntity().getDynamicObjectCollection("tags").add(new DynamicObject(t));
        assertFalse(ControlValIfNullUtil.validateFail2ShowTips(view));
        view.getModel().setValue("grp", null);
        // Clearing grp alone brings back a tip naming only its key.
        assertEquals(Optional.of("\"grp\"等不能为空。"), ControlValIfNullUtil.validate(view));
        // When field names are passed, only those fields are checked, whether or not they are
        // marked must-input. Filled fields such as code are left out, and the listed name is not
        // quoted here.
        assertEquals(Optional.of("memo等不能为空。"), ControlValIfNullUtil.validate(view, "memo", "code"));
        assertEquals(Optional.empty(), ControlValIfNullUtil.validate(view, "code"));
    }

    @Test
    @DisplayName("U19 text length against the field's metadata, 50 for other fields")
    void u19MetaLength() {
        MainEntityType t = EntityMetadataCache.declareEntity("uiform_len", "title:text", "num");
        ((TextProp) t.getProperty("title")).setMaxLenth(5);
        // With a maximum of 5, abcde passes, abcdef fails, and the limit cuts abcdefg down to its
        // first five characters.
        assertTrue(MetaUtils.verifyMetaLength("uiform_len", "title", "abcde"));
        assertFalse(MetaUtils.verifyMetaLength("uiform_len", "title", "abcdef"));
        assertEquals("abcde", MetaUtils.limitMetaLength("uiform_len", "title", "abcdefg"));
        String s60 = String.join("", Collections.nCopies(60, "x"));
        // num has no text length of its own and nosuch does not exist, so the 50 limit applies: 60
        // characters fail and are cut to 50.
        assertFalse(MetaUtils.verifyMetaLength(t, "num", s60));
        assertEquals(50, MetaUtils.limitMetaLength(t, "nosuch", s60).length());
        // empty values pass before the entity is looked up
        assertTrue(MetaUtils.verifyMetaLength("uiform_undeclared", "title", ""));
    }

    private static String names(DynamicObjectCollection rows) {
        // Joins the name of each row in order, so the row order can be compared as one string such
        // as cabd.
        return rows.stream().map(r -> r.getString("name")).collect(Collectors.joining());
    }

    @Test
    @DisplayName("U20 move selected entry rows down, refusing at the edge")
    void u20MoveRows() {
        MainEntityType t = EntityMetadataCache.declareEntity("uiform_grid", "entryentity[name]");
        BaseView view = new BaseView(new FormDataModel(t));
        DynamicObjectCollection rows = view.getModel().getEntryEntity("entryentity");
        for (String n : Arrays.asList("a", "b", "c", "d")) {
            rows.addNew().set("name", n);
        }
        EntryGrid grid = new EntryGrid();
        grid.setKey("entryentity");
        view.addControl(grid);

        // Rows a and b move down together past c, giving cabd.
        grid.selectRows(0, 1);
        EntryEntityUtils.moveEntryEntity(grid, true);
        assertEquals("cabd", names(rows));
        assertTrue(view.shown.isEmpty());

        // Moving the last row down, the first row up, or an empty selection each leaves the rows
        // as they were and adds one tip. The null grid adds nothing, so exactly three tips are
        // expected, in call order.
        grid.selectRows(1, 3);
        EntryEntityUtils.moveEntryEntity(grid, true);
        grid.selectRows(0);
        EntryEntityUtils.moveEntryEntity(grid, false);
        grid.selectRows();
        EntryEntityUtils.moveEntryEntity(grid, false);
        EntryEntityUtils.moveEntryEntity(null, false);
        assertEquals("cabd", names(rows));
        assertEquals(Arrays.asList("tip: 数据已经处于最后一行，无法继续下移", "tip: 数据已经处于第一行，无法继续上移。",
                "tip: 请选择数据。"), view.shown);

        // Rows 1 and 2 (a and b) move up past c, which restores abcd.
        grid.selectRows(1, 2);
        EntryEntityUtils.moveEntryEntity(grid, false);
        assertEquals("abcd", names(rows));
    }

    @Test
    @DisplayName("U21 form-open parameters")
    void u21FormShowParameter() {
        CloseCallBack cb = new CloseCallBack(this, "uiform_back");
        // The id 9L is expected under both FormConstant.KEY_MODEL_ID and the key model.
        FormShowParameter p = FormShowParameterUtil.getFormShowParameter("uiform_f", ShowType.Modal, "Cap", cb, "root1", 9L);
        assertEquals("uiform_f", p.getFormId());
        assertEquals(ShowType.Modal, p.getOpenStyle().getShowType());
        assertEquals("Cap", p.getCaption());
        assertSame(cb, p.getCloseCallBack());
        assertEquals("root1", p.getRootPageId());
        assertEquals(9L, (Long) p.getCustomParam(FormConstant.KEY_MODEL_ID));
        assertEquals(9L, (Long) p.getCustomParam("model"));

        Map<String, Object> params = new HashMap<>();
        params.put("k", "v");
        // The map overload takes the custom params as given. The empty caption and empty root page
        // id come back as null, and so does the null callback.
        p = FormShowParameterUtil.getFormShowParameter("uiform_f", ShowType.MainNewTabPage, "", null, "", params);
        assertEquals(params, p.getCustomParams());
        assertNull(p.getCaption());
        assertNull(p.getCloseCallBack());
        assertNull(p.getRootPageId());
    }
}
