/*
 * Calls FormOpener's methods for opening a form, a base list and an F7 picker through a plugin
 * bound to a BaseView. It inspects the show parameters the view records in shownForms. It also
 * checks the required width and that only the resource-selector close key writes the chosen id
 * into the model field named by customData.
 */
package kd.epm.epbs.common.form;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.DisplayName;
import org.junit.jupiter.api.Test;

import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.datamodel.FormDataModel;
import kd.bos.exception.KDBizException;
import kd.bos.form.FormShowParameter;
import kd.bos.form.ShowType;
import kd.bos.form.events.ClosedCallBackEvent;
import kd.bos.form.plugin.AbstractFormPlugin;
import kd.bos.list.ListShowParameter;
import kd.bos.mvc.base.BaseView;
import kd.bos.orm.query.QFilter;

class FormOpenerTest {

    @Test
    @DisplayName("P4 open a form, a list and an F7 from a plugin; sizes are required; a resource selection fills a field")
    void p4OpenForms() {
        // The view's model comes from an entity with a target field, which closedResourceSelector
        // fills below.
        BaseView view = new BaseView(new FormDataModel(EntityMetadataCache.declareEntity("uitree_form", "target")));
        AbstractFormPlugin form = new AbstractFormPlugin();
        form.setView(view);
        Map<String, Object> params = new HashMap<>(Collections.singletonMap("k", "v"));

        // The custom parameters, caption, page id and show type are passed through, and the close
        // callback is bound to this plugin with action id "cb".
        FormOpener.showForm(form, "uitree_dlg", "Caption", params, "cb", ShowType.NonModal, "uitree_pid");
        FormShowParameter p = view.shownForms.get(0);
        assertEquals("uitree_dlg", p.getFormId());
        assertEquals("Caption", p.getCaption());
        assertEquals(params, p.getCustomParams());
        assertSame(form, p.getCloseCallBack().getPlugin());
        assertEquals("cb", p.getCloseCallBack().getActionId());
        assertEquals("uitree_pid", p.getPageId());
        assertEquals(ShowType.NonModal, p.getOpenStyle().getShowType());
        assertTrue(p.isShowClose());

        QFilter filter = new QFilter("number", "=", "a");
        // A bare "600" width becomes "600px", while "80%" is kept. The list opens modal without a
        // title, and with a null action id there is no close callback.
        FormOpener.openBaseList(form, "uitree_bill", params, "600", "80%", Collections.singletonList(filter), null);
        ListShowParameter list = (ListShowParameter) view.shownForms.get(1);
        assertEquals("uitree_bill", list.getBillFormId());
        assertEquals("600px", list.getOpenStyle().getInlineStyleCss().getWidth());
        assertEquals("80%", list.getOpenStyle().getInlineStyleCss().getHeight());
        assertEquals(ShowType.Modal, list.getOpenStyle().getShowType());
        assertFalse(list.isShowTitle());
        assertNull(list.getCloseCallBack());
        assertSame(filter, list.getListFilterParameter().getQFilters().get(0));

        // The F7 opens through the bos_listf7 form as a multi-select lookup with a title and
        // without a filter; the bare height "500" becomes "500px".
        FormOpener.showF7(form, "uitree_bill", "900px", "500", true, "f7cb", null, null);
        ListShowParameter f7 = (ListShowParameter) view.shownForms.get(2);
        assertEquals("bos_listf7", f7.getFormId());
        assertTrue(f7.isMultiSelect() && f7.isLookUp() && f7.isShowTitle() && !f7.isShowFilter());
        assertEquals("500px", f7.getOpenStyle().getInlineStyleCss().getHeight());
        assertEquals("f7cb", f7.getCloseCallBack().getActionId());

        // An empty width throws before anything is shown, so shownForms still holds three entries.
        KDBizException e = assertThrows(KDBizException.class,
                () -> FormOpener.showF7(form, "uitree_bill", "", "500", false, null, null, null));
        assertEquals("请设置弹窗宽度。", e.getMessage());
        assertEquals(3, view.shownForms.size());

        Map<String, Object> chosen = new HashMap<>();
        chosen.put("customData", "target");
        chosen.put("id", 7L);
        // A callback with any other action id leaves the field unset.
        FormOpener.closedResourceSelector(form, new ClosedCallBackEvent(view, "other_key", chosen));
        assertNull(view.getModel().getValue("target"));
        // With the resource-selector key, the id 7 goes into the field named by customData.
        FormOpener.closedResourceSelector(form, new ClosedCallBackEvent(view, "resource_select_closed_key", chosen));
        assertEquals(7L, view.getModel().getValue("target"));
    }
}
