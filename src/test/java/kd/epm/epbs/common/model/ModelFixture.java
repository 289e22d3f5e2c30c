/*
 * Builds one test model by saving rows through the platform's save service and recording each new
 * primary key under a string key, so that later rows can point at earlier ones through id(key).
 * build() must run before close(): it keeps the caller's request context, installs a fresh one
 * with its own account, declares every entity's fields, and then saves rows in dependency order
 * (models and dimension types, dimensions, views, members, business model rows, properties,
 * permission sets). The ids map is shared across all of these steps. Every epbs_* row is also
 * listed in shared, and close() deletes those rows and puts the kept context back.
 */
package kd.epm.epbs.common.model;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.operation.DeleteServiceHelper;
import kd.bos.servicehelper.operation.SaveServiceHelper;
import kd.bos.util.ThreadLocals;

/**
 * One model of the test app "mdltest" (its epbs.properties names EpbsModelCache), put in through the platform's
 * save service: dimensions Entity, Period and Version with their views, member trees and base members, a business
 * model with its domain and relation fields, two member properties and a permission set. The app's entities are
 * "mdltest_*" (the model cache reads "epbs_*" through the source app).
 * Entity tree in view EV1: E > (E1 > (E11 > E111, E12), E2).
 */
final class ModelFixture {

    static final String APP = "mdltest";
    static final String TREE = "mdltest_membertree";

    /**
     * Maps a fixture key to the primary key saved under it, for example "E11" to the tree row and
     * "BE11" to its base member; saving a key a second time overwrites the earlier entry.
     */
    final Map<String, Long> ids = new HashMap<>();
    /**
     * Primary keys of rows whose entity name starts with "epbs_"; close() deletes only these, and
     * mdltest_* rows are left in place.
     */
    private final List<Long> shared = new ArrayList<>();
    /**
     * Request context that was current when build() ran; it stays null until then and is set back
     * by close().
     */
    private RequestContext before;

    /**
     * The Long from the map is unboxed, so asking for a key that was never saved throws
     * NullPointerException instead of returning 0.
     */
    long id(String key) {
        return ids.get(key);
    }

    /**
     * The arguments alternate field name and value, so obj("x", "number", "MT", "name", "N") sets
     * number to MT and name to N; an odd count fails on kv[i + 1], and a name that is not a String
     * fails the cast.
     */
    static DynamicObject obj(String entity, Object... kv) {
        DynamicObject o = BusinessDataServiceHelper.newDynamicObject(entity);
        for (int i = 0; i < kv.length; i += 2) {
            o.set((String) kv[i], kv[i + 1]);
        }
        return o;
    }

    /**
     * Saves the row alone, then reads its primary key, which must be a Long after the save; a null
     * key keeps the row out of ids, but an epbs_* row is still added to shared.
     */
    long save(String key, DynamicObject o) {
        SaveServiceHelper.save(new DynamicObject[]{o});
        long id = (Long) o.getPkValue();
        if (key != null) {
            ids.put(key, id);
        }
        if (o.getDataEntityType().getName().startsWith("epbs_")) {
            shared.add(id);
        }
        return id;
    }

    long save(String key, String entity, Object... kv) {
        return save(key, obj(entity, kv));
    }

    /**
     * Declares the fields of each entity used here. Fields written "name>entity" are later set as
     * "name_id" with the referenced row's id, and fields written "name[...]" are read with
     * getDynamicObjectCollection, which yields rows that carry the listed fields.
     */
    static void declare() {
        EntityMetadataCache.declareEntity("epbs_model", "number", "name", "shownumber", "srcappnum", "appnums");
        EntityMetadataCache.declareEntity("epbs_dimtype", "number", "name", "shortnumber", "type", "membertreemodel",
                "membertreefrom", "membertreetable", "membermembermodel", "isshowview", "appnumber", "status");
        EntityMetadataCache.declareEntity("epbs_auth_set", "model", "appnum", "authtype", "authbiz",
                "entryentity[group,dimnumber,entitynumber,hasperm,seq]");
        EntityMetadataCache.declareEntity("mdltest_dimension", "model>epbs_model", "number", "name", "shortnumber",
                "dtypeid>epbs_dimtype", "issysdimension", "description", "dseq", "reftype", "refid");
        String[] view = {"model>epbs_model", "isgroup", "dimension>mdltest_dimension", "number", "name",
                "parent>mdltest_struct_view", "isdefault", "type"};
        EntityMetadataCache.declareEntity("mdltest_struct_view", view);
        // The period view takes every struct view field and adds its day and month range fields,
        // so period view rows accept the same base fields as struct views.
        List<String> period = new ArrayList<>(Arrays.asList(view));
        period.addAll(Arrays.asList("startday", "startmonth", "endday", "endmonth", "periodtype"));
        EntityMetadataCache.declareEntity("mdltest_period_view", period.toArray(new String[0]));
        EntityMetadataCache.declareEntity("mdltest_businessdomain", "model>epbs_model", "number", "name");
        EntityMetadataCache.declareEntity("mdltest_bizmodel", "model>epbs_model", "number", "name",
                "businessdomainid>mdltest_businessdomain", "cubenumber", "enable", "type", "datamodelid", "uniquecheck");
        EntityMetadataCache.declareEntity("mdltest_dimmodelref", "model>epbs_model", "bizmodel>mdltest_bizmodel",
                "businessdomain>mdltest_businessdomain", "dimension>mdltest_dimension", "issync", "dseq", "aggoprttype",
                "dimviews[view>mdltest_struct_view]");
        EntityMetadataCache.declareEntity("mdltest_relationmodelentity", "model>epbs_model",
                "bizmodel>mdltest_bizmodel", "number", "name", "description", "type", "dseq", "datatye", "accuracy",
                "ismustinput", "isenable", "isconnect", "selectmodelid>mdltest_bizmodel",
                "dimensionid>mdltest_dimension", "businessdomainid>mdltest_businessdomain", "basedataid>epbs_dimtype",
                "dimmembers[memberid,view>mdltest_struct_view,scope]");
        EntityMetadataCache.declareEntity(TREE, "model", "dimension", "view", "parent", "number", "name",
                "shownumber", "longnumber", "member", "level", "aggoprt", "enable", "dseq", "isleaf");
        EntityMetadataCache.declareEntity("mdltest_member", "dimension", "datatype", "sourcetype", "description",
                "shortname", "startyear", "startmonth", "startday", "endyear", "endmonth", "endday");
        EntityMetadataCache.declareEntity("mdltest_propertydefined", "dimension", "number", "name", "scope",
                "datatype", "timetype", "propvalues[sourcenumber,sourcename]");
        EntityMetadataCache.declareEntity("mdltest_membpropval", "dimension", "propval",
                "propertydefined>mdltest_propertydefined", "memberid");
    }

    /**
     * Returns this, so a fixture can be built and assigned in one expression.
     */
    ModelFixture build() {
        // Keeps the current context for close(), then clears it so that getOrCreate starts a new
        // context carrying only the fixture's account.
        before = RequestContext.get();
        RequestContext.set(null);
        RequestContext.getOrCreate().setAccountId("mdltest-acct");
        ThreadLocals.release();
        declare();
        // The main model names APP as its source app and has an empty app list; model2 has another
        // source app and a comma list with empty items, and nothing else here points at it.
        long model = save("model", "epbs_model", "number", "MT", "name", "Model test", "shownumber", "MT-1",
                "srcappnum", APP, "appnums", "");
        save("model2", "epbs_model", "number", "MT2", "name", "Model two", "srcappnum", "far", "appnums", ",far,,cm");
        // Each entry is the number suffix, the type code and the status; keys become "TENT",
        // "TPER", "TVER" and "TOFF". OFF alone has status "0", and no dimension uses it.
        String[][] types = {{"ENT", "1", "1"}, {"PER", "2", "1"}, {"VER", "3", "1"}, {"OFF", "9", "0"}};
        for (String[] t : types) {
            save("T" + t[0], "epbs_dimtype", "number", APP + t[0], "type", t[1], "membertreemodel", TREE,
                    "membermembermodel", "mdltest_member", "appnumber", APP, "status", t[2]);
        }
        // Each entry is the name, the short number and the type suffix; Entity gets dseq 0 and
        // type id("TENT"), and Version gets dseq 2 and type id("TVER").
        String[][] dims = {{"Entity", "E", "ENT"}, {"Period", "P", "PER"}, {"Version", "V", "VER"}};
        for (int i = 0; i < dims.length; i++) {
            save(dims[i][0], "mdltest_dimension", "model_id", model, "number", dims[i][0], "name", dims[i][0] + " dim",
                    "shortnumber", dims[i][1], "dtypeid_id", id("T" + dims[i][2]), "dseq", i);
        }
        // Entity has two keyed views, EV0 and EV1, and only EV1 is default; the group view EVG
        // after them is saved without a key.
        save("EV0", "mdltest_struct_view", "model_id", model, "dimension_id", id("Entity"), "number", "EV0",
                "name", "Entity old view", "type", "1", "isgroup", false);
        save("EV1", "mdltest_struct_view", "model_id", model, "dimension_id", id("Entity"), "number", "EV1",
                "name", "Entity view", "type", "1", "isgroup", false, "isdefault", true);
        save(null, "mdltest_struct_view", "model_id", model, "dimension_id", id("Entity"), "number", "EVG",
                "type", "1", "isgroup", true);
        save("VV", "mdltest_struct_view", "model_id", model, "dimension_id", id("Version"), "number", "VV",
                "type", "1", "isgroup", false, "isdefault", true);
        // The period view spans 1/1 to 12/31.
        save("PV", "mdltest_period_view", "model_id", model, "dimension_id", id("Period"), "number", "PV",
                "type", "1", "isgroup", false, "startmonth", 1, "startday", 1, "endmonth", 12, "endday", 31);
        // number, parent, view, dimension, leaf
        String[][] members = {{"E", null, "EV1", "Entity", "0"}, {"E1", "E", "EV1", "Entity", "0"},
                {"E2", "E", "EV1", "Entity", "1"}, {"E11", "E1", "EV1", "Entity", "0"}, {"E12", "E1", "EV1", "Entity", "1"},
                {"E111", "E11", "EV1", "Entity", "1"}, {"V", null, "VV", "Version", "0"},
                {"VNone", "V", "VV", "Version", "1"}, {"P", null, "PV", "Period", "0"}, {"Q1", "P", "PV", "Period", "1"}};
        Map<String, String> longNumbers = new HashMap<>();
        int seq = 0;
        // Parents come before children in members, because both longNumbers.get(m[1]) and id(m[1])
        // need the parent already handled.
        for (String[] m : members) {
            // The long number joins the parent's long number with "!", so E111 becomes
            // "E!E1!E11!E111", and the level is its part count, 4; a root keeps its own number and
            // gets level 1.
            String longNumber = m[1] == null ? m[0] : longNumbers.get(m[1]) + "!" + m[0];
            longNumbers.put(m[0], longNumber);
            // Each member first gets a base member keyed "B" plus its number, e.g. "BE11"; Q1
            // alone takes source type "3", and all the others take "0".
            long dim = id(m[3]);
            long base = save("B" + m[0], "mdltest_member", "dimension", dim, "description", m[0] + " desc",
                    "sourcetype", "Q1".equals(m[0]) ? "3" : "0", "startyear", "2", "startmonth", "1", "startday", "1",
                    "endyear", "2", "endmonth", "3", "endday", "31");
            // A root's parent is 0L. seq runs across all three dimensions, so dseq goes from 0 for
            // E to 9 for Q1.
            save(m[0], TREE, "model", model, "dimension", dim, "view", id(m[2]), "parent",
                    m[1] == null ? 0L : id(m[1]), "number", m[0], "name", m[0] + " name", "longnumber", longNumber,
                    "member", base, "level", longNumber.split("!").length, "enable", true, "dseq", seq++,
                    "isleaf", "1".equals(m[4]));
        }
        // The old view EV0 holds E11 too, under its own tree id, for the same base member.
        save("E11@EV0", TREE, "model", model, "dimension", id("Entity"), "view", id("EV0"), "number", "E11",
                "name", "E11 name", "longnumber", "E11", "member", id("BE11"), "level", 1, "isleaf", true);

        // The domain id is kept for BM1 and for the domain-bound dimension reference below.
        long domain = save("D1", "mdltest_businessdomain", "model_id", model, "number", "D1", "name", "Domain");
        save("BM1", "mdltest_bizmodel", "model_id", model, "number", "BM1", "name", "Biz model",
                "businessdomainid_id", domain, "cubenumber", "CUBE1", "enable", "1", "datamodelid", 0L);
        // Each entry is the dimension, the view and the business model; Entity/EV1 and Version/VV
        // are tied to BM1, and Entity/EV0, with no business model, is tied to the domain instead.
        for (String[] ref : new String[][]{{"Entity", "EV1", "BM1"}, {"Version", "VV", "BM1"}, {"Entity", "EV0", null}}) {
            DynamicObject o = obj("mdltest_dimmodelref", "model_id", model, "dimension_id", id(ref[0]),
                    "dseq", 1, "issync", true);
            o.set(ref[2] == null ? "businessdomain_id" : "bizmodel_id", ref[2] == null ? domain : id(ref[2]));
            // Each reference gets exactly one dimviews row pointing at its view.
            o.getDynamicObjectCollection("dimviews").addNew().set("view_id", id(ref[1]));
            save(null, o);
        }
        // F1 is a type "1" field on the Entity dimension; it is required and connected, and it
        // carries one member scope row.
        DynamicObject f1 = obj("mdltest_relationmodelentity", "model_id", model, "bizmodel_id", id("BM1"),
                "number", "F1", "name", "Org", "type", "1", "dseq", 2, "ismustinput", true, "isconnect", true,
                "dimensionid_id", id("Entity"));
        // The scope row names the tree row E1 in view EV1 with scope "50".
        DynamicObject scope = f1.getDynamicObjectCollection("dimmembers").addNew();
        scope.set("memberid", id("E1"));
        scope.set("view_id", id("EV1"));
        scope.set("scope", "50");
        save("F1", f1);
        // F2 is a type "2" field whose selected model is BM1 itself.
        save("F2", "mdltest_relationmodelentity", "model_id", model, "bizmodel_id", id("BM1"), "number", "F2",
                "name", "Linked", "type", "2", "dseq", 1, "selectmodelid_id", id("BM1"), "dimensionid_id", id("Entity"));
        // F3 is a type "4" text field; "datatye" is the field name as declared.
        save("F3", "mdltest_relationmodelentity", "model_id", model, "bizmodel_id", id("BM1"), "number", "F3",
                "name", "Memo", "type", "4", "dseq", 3, "datatye", "text");
        // uniquecheck lists field ids, so it can only be written once F1 and F3 are saved; it
        // becomes their ids joined by a comma, e.g. "101,103". This save bypasses save(), so
        // nothing is recorded again.
        DynamicObject bm1 = BusinessDataServiceHelper.loadSingle(id("BM1"), "mdltest_bizmodel");
        bm1.set("uniquecheck", id("F1") + "," + id("F3"));
        SaveServiceHelper.save(new DynamicObject[]{bm1});

        DynamicObject color = obj("mdltest_propertydefined", "dimension", id("Entity"), "number", "Color",
                "name", "Color", "datatype", "2", "scope", "1");
        for (String v : new String[]{"Red", "Blue"}) {
            DynamicObject pv = color.getDynamicObjectCollection("propvalues").addNew();
            pv.set("sourcenumber", v);
            pv.set("sourcename", v + " color");
        }
        save("Color", color);
        // The value rows only have primary keys after the save, so their ids are stored under
        // "Red" and "Blue" in the same map as every other key.
        color.getDynamicObjectCollection("propvalues").forEach(pv -> ids.put(pv.getString("sourcenumber"),
                (Long) pv.getPkValue()));
        save("Note", "mdltest_propertydefined", "dimension", id("Entity"), "number", "Note", "datatype", "1");
        // Each entry is the base member, the property and the value. A Color value is stored as
        // the id of its value row, so BE11 gets String.valueOf(id("Red")), while a Note value is
        // stored as plain text.
        String[][] values = {{"BE11", "Color", "Red"}, {"BE12", "Color", "Red"}, {"BE2", "Color", "Blue"},
                {"BE2", "Note", "hello"}};
        for (String[] v : values) {
            save(null, "mdltest_membpropval", "dimension", id("Entity"), "memberid", id(v[0]),
                    "propertydefined_id", id(v[1]), "propval", "Color".equals(v[1]) ? String.valueOf(id(v[2])) : v[2]);
        }

        // Permission set of the model for app "epbs": single dimensions, one combination, one business code.
        DynamicObject single = obj("epbs_auth_set", "model", model, "appnum", "epbs", "authtype", 0,
                "authbiz", 1000000000000000011L);
        // multi differs from single only in its authbiz code; biz below uses authtype 1.
        DynamicObject multi = obj("epbs_auth_set", "model", model, "appnum", "epbs", "authtype", 0,
                "authbiz", 1000000000000000012L);
        DynamicObject biz = obj("epbs_auth_set", "model", model, "appnum", "epbs", "authtype", 1, "authbiz", 77L);
        // Each entry is the target set, the group number and the dimension number. single gives
        // each dimension its own group (1, 2, 3), multi puts Entity and Version in group 10, and
        // biz has group 20 holding BIZ1, Entity and Version, and group 21 holding BIZ2.
        Object[][] entries = {{single, 1L, "Entity"}, {single, 2L, "Version"}, {single, 3L, "Period"},
                {multi, 10L, "Entity"}, {multi, 10L, "Version"}, {biz, 20L, "BIZ1"}, {biz, 20L, "Entity"},
                {biz, 20L, "Version"}, {biz, 21L, "BIZ2"}};
        // seq runs over all nine rows in array order, 0 to 8, rather than restarting for each set.
        int s = 0;
        for (Object[] e : entries) {
            DynamicObject row = ((DynamicObject) e[0]).getDynamicObjectCollection("entryentity").addNew();
            row.set("group", e[1]);
            row.set("dimnumber", e[2]);
            row.set("entitynumber", TREE);
            row.set("hasperm", true);
            row.set("seq", s++);
        }
        // The three sets are saved only after all their rows are added, and being epbs_* rows they
        // join shared.
        save(null, single);
        save(null, multi);
        save(null, biz);
        return this;
    }

    /** Takes the shared epbs_* rows out again and ends the request. */
    void close() {
        // Each delete gets the same list of every shared id, filtered to one entity.
        for (String entity : new String[]{"epbs_model", "epbs_dimtype", "epbs_auth_set"}) {
            DeleteServiceHelper.delete(entity, new QFilter("id", "in", shared).toArray());
        }
        // Thread-local state is released before the kept context is put back.
        ThreadLocals.release();
        RequestContext.set(before);
    }
}
