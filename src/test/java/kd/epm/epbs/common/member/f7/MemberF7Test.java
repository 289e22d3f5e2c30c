/*
 * Tests the member F7 parameter, the member and property tree builders, and the standard list F7
 * helper against a small stored dimension. rows declares four entity types and saves the
 * dimension, members, properties and property values once, before any test runs. DimF7 stubs the
 * abstract parameter and takes its permission set from the static perms field, so each test sets
 * perms before it builds a parameter. The tests check the list filters, the selected data, and
 * step-loading of trees into the page cache, observed through the calls each TreeView records in
 * told.
 */
package kd.epm.epbs.common.member.f7;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.DisplayName;
import org.junit.jupiter.api.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.tree.TreeNode;
import kd.bos.exception.KDBizException;
import kd.bos.form.CloseCallBack;
import kd.bos.form.ShowType;
import kd.bos.form.control.TreeView;
import kd.bos.form.field.ComboItem;
import kd.bos.list.ListShowParameter;
import kd.bos.mvc.base.BaseView;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.bos.servicehelper.operation.SaveServiceHelper;
import kd.epm.epbs.common.member.f7.tree.BaseDynamicTreeBuilder;
import kd.epm.epbs.common.member.f7.tree.BaseTreeBuilder;

/**
 * Dimension "UTD" of model 9001 with members UTD(101) > (D1(102) > D11(103), D2(104, disabled)), two custom
 * properties Color(201) with values RED(301), BLUE(302), and Size(202).
 */
class MemberF7Test {

    static final long MODEL = 9001L;
    /**
     * This holds the primary key of the saved "UTD" dimension; it is set in rows, and every test
     * reads it.
     */
    static long dim;

    /** The member F7 parameter as an app supplies it. */
    static class DimF7 extends AbstractMemberF7Parameter {
        /**
         * This is shared by every DimF7 and read through loadPermission. The tests show that null
         * imposes no permission limit and that an empty set lets no member through.
         */
        static Set<Long> perms;

        DimF7(Long dimensionId) {
            super(MODEL, dimensionId);
        }

        @Override
        protected Set<Long> loadPermission() {
            return perms;
        }

        @Override
        protected QFilter getSelectRangeFilter() {
            // null adds no extra range condition to the list filter.
            return null;
        }

        @Override
        protected boolean isMember(Long memberId) {
            // Every id counts as a member of the dimension.
            return true;
        }

        @Override
        public List<ComboItem> getRangeItems() {
            return Collections.emptyList();
        }

        @Override
        public boolean canShowCustomProperty() {
            return true;
        }

        @Override
        public String getCustomPropertyValueForm() {
            return "uitree_propval";
        }

        @Override
        public String getCustomPropertyForm() {
            return "uitree_prop";
        }

        @Override
        protected DynamicObject getDimension(Long modelId, String number) {
            // The dimension is found by number alone; the fixture holds only the one dimension.
            return BusinessDataServiceHelper.loadSingle("uitree_dim", "id,number,name,membermodel",
                    new QFilter("number", "=", number).toArray());
        }

        @Override
        protected DynamicObject getDimension(Long dimensionId) {
            return BusinessDataServiceHelper.loadSingle(dimensionId, "uitree_dim");
        }

        @Override
        public boolean isView() {
            return false;
        }

        @Override
        public String getF7FormId() {
            return "uitree_memf7";
        }

        @Override
        public String getF8FormId() {
            return "uitree_memf8";
        }
    }

    /**
     * kv alternates field names and values, so an odd length fails at kv[i + 1]. The primary key
     * is read after the save, so it is also set when no "id" pair is passed.
     */
    static long save(String entity, Object... kv) {
        DynamicObject o = BusinessDataServiceHelper.newDynamicObject(entity);
        for (int i = 0; i < kv.length; i += 2) {
            o.set((String) kv[i], kv[i + 1]);
        }
        SaveServiceHelper.save(new DynamicObject[]{o});
        return (Long) o.getPkValue();
    }

    @BeforeAll
    static void rows() {
        // Each entity is declared before any row is saved. Judging by its use as "parent_id", a
        // "name>entity" field declares a reference to another entity.
        EntityMetadataCache.declareEntity("uitree_dim", "number", "name", "membermodel");
        EntityMetadataCache.declareEntity("uitree_mem", "number", "name", "parent>uitree_mem", "model", "dimension",
                "level", "dseq", "isleaf", "enable", "longnumber");
        EntityMetadataCache.declareEntity("uitree_prop", "number", "name", "model", "dimension", "dseq");
        EntityMetadataCache.declareEntity("uitree_propval", "number", "name", "property");
        dim = save("uitree_dim", "number", "UTD", "name", "Dim", "membermodel", "uitree_mem");
        // The columns are id, number, parent id, level, isleaf and enable, where "0" makes D2 the
        // disabled member.
        Object[][] members = {{101L, "UTD", null, 1, false, "1"}, {102L, "D1", 101L, 2, false, "1"},
                {103L, "D11", 102L, 3, true, "1"}, {104L, "D2", 101L, 2, true, "0"}};
        for (Object[] m : members) {
            save("uitree_mem", "id", m[0], "number", m[1], "name", "N" + m[1], "parent_id", m[2], "model", MODEL,
                    "dimension", dim, "level", m[3], "dseq", 0, "isleaf", m[4], "enable", m[5], "longnumber", m[1]);
        }
        save("uitree_prop", "id", 201L, "number", "COLOR", "name", "Color", "model", MODEL, "dimension", dim, "dseq", 1);
        save("uitree_prop", "id", 202L, "number", "SIZE", "name", "Size", "model", MODEL, "dimension", dim, "dseq", 2);
        save("uitree_propval", "id", 301L, "number", "RED", "name", "Red", "property", 201L);
        save("uitree_propval", "id", 302L, "number", "BLUE", "name", "Blue", "property", 201L);
    }

    /**
     * Returns the ids of the members that match the filters, ordered by id, so the assertions can
     * compare lists.
     */
    static List<Object> ids(QFilter[] filters) {
        return QueryServiceHelper.query("uitree_mem", "id", filters, "id").stream().map(o -> o.get("id"))
                .collect(Collectors.toList());
    }

    static List<String> ids(List<TreeNode> nodes) {
        return nodes.stream().map(TreeNode::getId).collect(Collectors.toList());
    }

    /**
     * The TreeView records each call it receives in told, which the tests compare as a list of
     * strings.
     */
    static TreeView treeView(BaseView view) {
        TreeView tv = new TreeView();
        tv.setKey("tree");
        view.addControl(tv);
        return tv;
    }

    @Test
    @DisplayName("M1 a caller's F7 parameter: dimension info, list filters with permissions and ranges, selection")
    void m1Parameter() {
        // D2 is left out of perms and is also disabled.
        DimF7.perms = new HashSet<>(Arrays.asList(101L, 102L, 103L));
        DimF7 p = new DimF7(dim);
        assertEquals(Arrays.asList("UTD", "uitree_mem"), Arrays.asList(p.getDimensionNumber(), p.getEntityNumber()));
        // Both the permission set and the enable flag keep 104 out of the list.
        assertEquals(Arrays.asList(101L, 102L, 103L), ids(p.listFilter().toArray()));

        p.setSelectIds(new HashSet<>(Arrays.asList(103L, 104L)));
        // Only 103 is kept in the selected data, and 104 falls out because it is disabled and
        // outside perms.
        assertEquals(Collections.singletonMap(103L, 10), p.getSelectedData());
        assertArrayEquals(new Object[]{103L}, p.selectedListRows().getPrimaryKeyValues());

        DimF7.perms = Collections.emptySet();
        assertEquals(Collections.emptyList(), ids(new DimF7(dim).listFilter().toArray()));

        // With null perms, showDisable lets D2 in, and onlySelLeaf keeps only the leaves 103 and
        // 104.
        DimF7.perms = null;
        DimF7 all = new DimF7(dim);
        all.setShowDisable(true);
        all.setOnlySelLeaf(true);
        assertEquals(Arrays.asList(103L, 104L), ids(all.listFilter().toArray()));
        // The list's own conditions stay off the parameter's cached filters.
        assertEquals(Arrays.asList(101L, 102L, 103L, 104L), ids(all.filters().toArray()));
        // The select range 102 and 104 meets the enable condition, which leaves only 102. Both
        // listFilter and filters(true) give that result.
        DimF7 range = new DimF7(dim);
        range.setSelectRangeIds(new HashSet<>(Arrays.asList(102L, 104L)));
        assertEquals(Arrays.asList(102L), ids(range.listFilter().toArray()));
        assertEquals(Arrays.asList(102L), ids(range.filters(true).toArray()));

        // check rejects a parameter that has no model, with a KDBizException carrying the message
        // shown.
        range.setModelId(null);
        assertEquals("体系不能为空", assertThrows(KDBizException.class, range::check).getMessage());
    }

    @Test
    @DisplayName("M2 member tree: build the top level, then step-load a node's children")
    void m2StepLoad() throws Exception {
        // setStopLevel(1) builds only the root, so its children stay empty until they are
        // step-loaded.
        DimF7.perms = null;
        DimF7 p = new DimF7(dim);
        p.initF8();
        p.setVerifyPermission(false);
        p.setStepLoad(true);
        p.setFields("id,parent.id,number,name,isleaf");
        BaseView view = new BaseView(null);
        TreeView tv = treeView(view);
        BaseTreeBuilder builder = p.getTreeBuilder(p, "1");
        ((BaseDynamicTreeBuilder) builder).setStopLevel(1);

        TreeNode root = builder.buildTree(tv, view.getPageCache());
        assertEquals("101", root.getId());
        // The node text is the number and the name ("N" + number) joined by an ideographic space,
        // U+3000.
        assertEquals("UTD\u3000NUTD", root.getText());
        assertTrue(root.getChildren().isEmpty());
        assertEquals(Arrays.asList("deleteAll", "rootVisible:true", "add:101", "expand:101", "focus:101"), tv.told);

        tv.told.clear();
        // Loading 101 adds only 102, since D2 is disabled. The second call passes 103 as the node
        // to focus, so it adds 103 and focuses it. Loading the leaf 103 adds nothing, and its
        // cached children stay null.
        builder.stepLoadTree(tv, Arrays.asList("101"), "CACHE_F7_TREE_MEMBER_NODE_DATA", null, null, view.getPageCache());
        builder.stepLoadTree(tv, Arrays.asList("102", "101"), "CACHE_F7_TREE_MEMBER_NODE_DATA", "103", null, view.getPageCache());
        builder.stepLoadTree(tv, Arrays.asList("103"), "CACHE_F7_TREE_MEMBER_NODE_DATA", null, null, view.getPageCache());
        assertEquals(Arrays.asList("add:102", "add:103", "focus:103"), tv.told);
        TreeNode cached = F7TreeUtils.getCacheTreeNodeData(view.getPageCache(), "CACHE_F7_TREE_MEMBER_NODE_DATA");
        assertEquals(Arrays.asList("102"), ids(cached.getChildren()));
        assertEquals(Arrays.asList("103"), ids(cached.getTreeNode("102").getChildren()));
        assertNull(cached.getTreeNode("103").getChildren());

        // A cut tree that shows leaves keeps its leaf members.
        DimF7 leaves = new DimF7(dim);
        // Without step-loading the whole tree is built at once, and setShowLeaf keeps the leaf D11
        // under D1.
        leaves.setVerifyPermission(false);
        leaves.setShowLeaf(true);
        leaves.setFields("id,parent.id,number,name,isleaf");
        BaseView leafView = new BaseView(null);
        TreeNode leafRoot = leaves.getTreeBuilder(leaves, "1").buildTree(treeView(leafView), leafView.getPageCache());
        assertEquals(Arrays.asList("103"), ids(leafRoot.getTreeNode("102").getChildren()));
    }

    @Test
    @DisplayName("M3 custom-property tree: properties under a hidden root, values step-loaded, selected values checked")
    void m3CustomProperty() throws Exception {
        // Tree type "2" builds the custom-property tree. setTreeKey adds ".m3" to its cache key,
        // as the key in the stepLoadTree call shows.
        DimF7.perms = null;
        DimF7 p = new DimF7(dim);
        p.initF8();
        p.setSelectIds(Collections.singleton(302L));
        BaseView view = new BaseView(null);
        TreeView tv = treeView(view);
        BaseTreeBuilder builder = p.getTreeBuilder(p, "2").setTreeKey("m3");

        TreeNode root = builder.buildTree(tv, view.getPageCache());
        assertEquals(Arrays.asList("201", "202"), ids(root.getChildren()));
        // Each property node is disabled and has no children until it is step-loaded.
        assertTrue(root.getChildren().get(0).isDisabled() && root.getChildren().get(0).getChildren().isEmpty());
        assertEquals("rootVisible:false", tv.told.get(1));

        tv.told.clear();
        builder.stepLoadTree(tv, Arrays.asList("201"), "CACHE_TREE_PROPERTY_NODE_DATA.m3", null, null, view.getPageCache());
        // Step-loading Color adds both of its values, and 302 is then checked because it is the
        // selected id.
        assertEquals(Arrays.asList("add:302", "add:301", "check:302"), tv.told);
        TreeNode color = F7TreeUtils.getCacheTreeNodeData(view.getPageCache(), "CACHE_TREE_PROPERTY_NODE_DATA.m3")
                .getTreeNode("201");
        assertEquals("BLUE\u3000Blue", color.getChildren().get(0).getText());
        // Tree type "3" has no builder.
        assertNull(p.getTreeBuilder(p, "3"));
        // Step-loading against a cache key that holds no tree throws a KDBizException.
        assertThrows(KDBizException.class, () -> builder.stepLoadTree(tv, Arrays.asList("201"), "none", null, null,
                view.getPageCache()));
    }

    @Test
    @DisplayName("M4 standard list F7 parameter")
    void m4ListF7() {
        CloseCallBack callBack = new CloseCallBack(this, "uitree_cb");
        // With multi-select true, the parameter opens the list F7 form modally at a fixed size,
        // with the filters and the title hidden; the two-argument form is single-select.
        ListShowParameter p = BosListF7Utils.createListShowParameter("uitree_bill", true, callBack);
        assertEquals(Arrays.asList("bos_listf7", "uitree_bill"), Arrays.asList(p.getFormId(), p.getBillFormId()));
        assertEquals(ShowType.Modal, p.getOpenStyle().getShowType());
        assertEquals(Arrays.asList("960px", "580px"),
                Arrays.asList(p.getOpenStyle().getInlineStyleCss().getWidth(), p.getOpenStyle().getInlineStyleCss().getHeight()));
        assertTrue(p.isMultiSelect() && p.isLookUp() && p.isHasRight() && p.isShowApproved() && p.isShowUsed());
        assertFalse(p.isShowFilter() || p.isShowQuickFilter() || p.isShowTitle());
        assertSame(callBack, p.getCloseCallBack());
        assertFalse(BosListF7Utils.createListShowParameter("uitree_bill", callBack).isMultiSelect());
    }
}
