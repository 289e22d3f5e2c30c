/*
 * Saves business objects through the service helpers and exports them with ExportDynamicUtil. It
 * reads each export back from the URL the view shows: Base64 text of a gzipped JSON array. The
 * tests check which objects appear, in what order, and how the $entityname, $isref and $id markers
 * are set. They cover shared references, objects given both as main and as reference, basedata
 * reached only through entry rows, and a null main array.
 */
package kd.epm.epbs.common.export;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Collections;
import java.util.zip.GZIPInputStream;

import org.apache.commons.io.IOUtils;
import org.junit.jupiter.api.DisplayName;
import org.junit.jupiter.api.Test;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.exception.KDBizException;
import kd.bos.mvc.base.BaseView;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.operation.SaveServiceHelper;
import kd.epm.epbs.common.util.ImportUtil;

class ExportDynamicUtilTest {

    /**
     * values alternate field name and value; the object is saved before it is returned, so it has
     * its primary key.
     */
    private static DynamicObject save(String entity, Object... values) {
        DynamicObject o = BusinessDataServiceHelper.newDynamicObject(entity);
        for (int i = 0; i < values.length; i += 2) {
            o.set((String) values[i], values[i + 1]);
        }
        SaveServiceHelper.save(new DynamicObject[]{o});
        return o;
    }

    /**
     * The shown text must begin with "openUrl: ". The rest goes through getImportString to recover
     * the Base64 text, which is decoded, gunzipped and parsed as a UTF-8 JSON array.
     */
    private static JSONArray exported(String shown) throws Exception {
        assertTrue(shown.startsWith("openUrl: "), shown);
        String text = ImportUtil.getImportString(Collections.singletonList(shown.substring("openUrl: ".length()))).get(0);
        return JSON.parseArray(new String(IOUtils.toByteArray(
                new GZIPInputStream(new ByteArrayInputStream(Base64.getDecoder().decode(text)))), StandardCharsets.UTF_8));
    }

    @Test
    @DisplayName("S9 business objects exported with their referenced basedata (once each) as gzipped Base64 JSON")
    void s9() throws Exception {
        EntityMetadataCache.declareEntity("exp_s9type", "number");
        // The bill's type field refers to exp_s9type, so exporting bills pulls the type in as
        // referenced basedata.
        EntityMetadataCache.declareEntity("exp_s9bill:bill", "billno", "type>exp_s9type");
        DynamicObject type = save("exp_s9type", "number", "T1");
        DynamicObject[] bills = {save("exp_s9bill", "billno", "B1", "type", type), save("exp_s9bill", "billno", "B2", "type", type)};
        BaseView view = new BaseView(null);

        ExportDynamicUtil.export(new ExportDynamicParamVo(view, "exp_s9.json", bills, null, null, null));
        JSONArray json = exported(view.shown.get(0));
        // Three entries: B1, then the type it references (with $isref true and its $id), then B2;
        // the type shared by both bills appears once.
        assertEquals(3, json.size());
        assertEquals("exp_s9bill|false|B1", json.getJSONObject(0).getString("$entityname") + "|"
                + json.getJSONObject(0).get("$isref") + "|" + json.getJSONObject(0).getString("billno"));
        assertEquals("exp_s9type|true|T1|" + type.getPkValue(), json.getJSONObject(1).getString("$entityname") + "|"
                + json.getJSONObject(1).get("$isref") + "|" + json.getJSONObject(1).getString("number") + "|"
                + json.getJSONObject(1).get("$id"));
        assertEquals("B2", json.getJSONObject(2).getString("billno"));

        // A main resource that another references, or that is also given as a reference, is exported once, as main.
        ExportDynamicUtil.export(new ExportDynamicParamVo(view, "exp_s9m.json", new DynamicObject[]{bills[0], type},
                new DynamicObject[]{type}, null, null));
        json = exported(view.shown.get(1));
        assertEquals(2, json.size());
        assertEquals(false, json.getJSONObject(1).get("$isref"));

        // S9: basedata referenced only from entry rows is exported too, and so is what that basedata references.
        EntityMetadataCache.declareEntity("exp_s9unit", "number");
        EntityMetadataCache.declareEntity("exp_s9item", "number", "unit>exp_s9unit");
        // The item is referenced only from a row of the entry collection, and the unit only from
        // that item.
        EntityMetadataCache.declareEntity("exp_s9bill2:bill", "billno", "entry[item>exp_s9item]");
        DynamicObject bill = BusinessDataServiceHelper.newDynamicObject("exp_s9bill2");
        bill.set("billno", "B3");
        bill.getDynamicObjectCollection("entry").addNew().set("item",
                save("exp_s9item", "number", "ITEM-X", "unit", save("exp_s9unit", "number", "PCS")));
        SaveServiceHelper.save(new DynamicObject[]{bill});
        ExportDynamicUtil.export(new ExportDynamicParamVo(view, "exp_s9b.json", new DynamicObject[]{bill}, null, null, null));
        // Order is bill, then item, then unit, each reference following the object that refers to
        // it.
        JSONArray refs = exported(view.shown.get(2));
        JSONObject item = refs.getJSONObject(1);
        assertEquals("exp_s9item|true|ITEM-X", item.getString("$entityname") + "|" + item.get("$isref") + "|" + item.getString("number"));
        assertEquals("exp_s9unit|PCS", refs.getJSONObject(2).getString("$entityname") + "|" + refs.getJSONObject(2).getString("number"));

        // A null main array fails with a KDBizException whose message starts with the
        // export-failure prefix.
        KDBizException e = assertThrows(KDBizException.class,
                () -> ExportDynamicUtil.export(new ExportDynamicParamVo(view, "x", null, null, null, null)));
        assertTrue(e.getMessage().startsWith("导出失败，原因："), e.getMessage());
    }
}
