/*
 * Exercises the tree builders and helpers over a small saved hierarchy. BeforeAll saves four
 * uitree_org rows keyed by id with a parent id, one helper gives a context selecting id, parent,
 * name, number and code ordered by id, and another puts a TreeView in a fresh view. Each test
 * builds onto its own page id, then reads the root from the tree's cache and compares, in order,
 * the commands the view was told and the tips it showed.
 */
package kd.epm.epbs.common.tree;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.DisplayName;
import org.junit.jupiter.api.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.tree.TreeNode;
import kd.bos.form.control.TreeView;
import kd.bos.mvc.base.BaseView;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.operation.SaveServiceHelper;

/** Tree R(11) > (Alpha(12) > Alpha one(14), Beta(13)), saved as rows of "uitree_org". */
class TreeJobsTest {

    @BeforeAll
    static void rows() {
        EntityMetadataCache.declareEntity("uitree_org", "number", "name", "parent", "code");
        // Columns are id, number, name and parent id, where parent 0 marks the root R; code is
        // derived as c plus the id, e.g. c12.
        Object[][] rows = {{11L, "R", "Root", 0L}, {12L, "A", "Alpha", 11L}, {13L, "B", "Beta", 11L}, {14L, "A1", "Alpha one", 12L}};
        for (Object[] r : rows) {
            DynamicObject o = BusinessDataServiceHelper.newDynamicObject("uitree_org");
            o.set("id", r[0]);
            o.set("number", r[1]);
            o.set("name", r[2]);
            o.set("parent", r[3]);
            o.set("code", "c" + r[0]);
            SaveServiceHelper.save(new DynamicObject[]{o});
        }
    }

    static DynamicTreeContext ctx() {
        DynamicTreeContext ctx = new DynamicTreeContext("uitree_org");
        // Fields beyond id, parent, name and number go into each node's data, so Alpha carries
        // code=c12, while number and name join into the long text A Alpha.
        ctx.setSelectFields("id,parent,name,number,code");
        ctx.setOrderby("id");
        return ctx;
    }

    static TreeView treeView(String pageId) {
        BaseView view = new BaseView(null);
        view.getFormShowParameter().setPageId(pageId);
        TreeView tv = new TreeView();
        tv.setKey("tree");
        view.addControl(tv);
        return tv;
    }

    static List<String> ids(List<TreeNode> nodes) {
        return nodes.stream().map(TreeNode::getId).collect(Collectors.toList());
    }

    static List<String> shown(TreeView tv) {
        return ((BaseView) tv.getView()).shown;
    }

    @Test
    @DisplayName("T1 build from rows: root, children, leaves, focus and check of a parent, what the view was given")
    void t1Build() {
        DynamicTreeContext ctx = ctx();
        ctx.setFocusTreeId("12");
        // Multi selection with checkboxes only on non-leaf nodes: Alpha, which has a child, is
        // checkable, and leaf 14 is not.
        ctx.addTreeBooleanProp(true, TreePropEnum.TREEVIEW_Multi, TreePropEnum.TREENODE_ONLY_NOLEAF_Checkable);
        TreeView tv = treeView("uitree_t1");
        TreeNode root = new SimpleDynamicTreeBuilder<>(ctx).buildTree(tv).getRoot();

        assertEquals("11", root.getId());
        assertEquals("", root.getParentid());
        assertTrue(root.isIsOpened());
        assertEquals(Arrays.asList("12", "13"), ids(root.getChildren()));
        TreeNode alpha = root.getTreeNode("12");
        assertEquals("Alpha", alpha.getText());
        assertEquals("A Alpha", alpha.getLongText());
        assertEquals(Collections.singletonMap("code", "c12"), alpha.getData());
        assertTrue(alpha.isCheckable() && !alpha.isLeaf());
        assertTrue(root.getTreeNode("14").isLeaf() && !root.getTreeNode("14").isCheckable());
        assertSame(root, tv.nodes.get(0));
        // The focus node has children, so the only-non-leaf rule checks it.
        assertEquals(Arrays.asList("deleteAll", "rootVisible:true", "drag:false", "multi:true", "add:11", "focus:12",
                "check:12", "checkEvent:11/12=true", "expand:12"), tv.told);
        // The cached tree lists ids depth first with the root included, so 14 comes before 13, its
        // parent's sibling.
        assertEquals(Arrays.asList("11", "12", "14", "13"),
                AbstractTreeBuilder.getAllChildNodeIds(AbstractTreeBuilder.getRootWithCache(tv), true));

        // Children's rows before their parents' still give parents.
        DynamicTreeContext desc = ctx();
        desc.setOrderby("id desc");
        desc.setOpenLevel(0);
        TreeNode descRoot = new SimpleDynamicTreeBuilder<>(desc).buildTree(treeView("uitree_t1c")).getRoot();
        assertFalse(descRoot.getTreeNode("12").isLeaf());
        // Level 0 opens the whole subtree, leaves included.
        assertTrue(descRoot.getTreeNode("12").isIsOpened() && descRoot.getTreeNode("14").isIsOpened());
        assertTrue(descRoot.getTreeNode("14").isLeaf());

        // Without parent links every row becomes a child of a # root, in query order by id.
        TreeNode flat = new NoParentDynamicTreeBuilder<>(ctx()).buildTree(treeView("uitree_t1b")).getRoot();
        assertEquals("#", flat.getId());
        assertEquals(Arrays.asList("11", "12", "13", "14"), ids(flat.getChildren()));
    }

    @Test
    @DisplayName("T2 click the first child, read the focused node's data, refresh with a new focus")
    void t2ClickAndRefresh() {
        DynamicTreeContext ctx = ctx();
        // With clickFirstChild the build leaves focus on root 11; nodeClick then focuses the first
        // child 12, expands it and fires the click.
        ctx.setClickFirstChild(true);
        TreeView tv = treeView("uitree_t2");
        AbstractTreeBuilder<DynamicTreeContext> builder = new SimpleDynamicTreeBuilder<>(ctx).buildTree(tv);
        assertEquals("11", tv.getTreeState().getFocusNodeId());
        tv.told.clear();

        builder.nodeClick();
        assertEquals(Arrays.asList("focus:12", "expand:12", "click:11/12"), tv.told);
        assertEquals(Collections.singletonMap("code", "c12"), AbstractTreeBuilder.getFocusNodeData(tv));

        TreeNode root = AbstractTreeBuilder.getRootWithCache(tv);
        root.getTreeNode("13").setText("Beta 2");
        tv.told.clear();
        // Refresh redraws from the edited root, then focuses, expands and clicks the given node;
        // the new text stays in the cache.
        TreeBuilderUtils.refreshTree(tv, root, root.getTreeNode("13"));
        assertEquals(Arrays.asList("deleteAll", "add:11", "focus:13", "expand:13", "click:11/13"), tv.told);
        assertEquals("Beta 2", AbstractTreeBuilder.getRootWithCache(tv).getTreeNode("13").getText());

        ctx.setFocusTreeId("14");
        // A focus id set on the context afterwards wins over the first child when clicking again.
        builder.clickFirstChildNode();
        assertEquals("14", tv.getTreeState().getFocusNodeId());
    }

    @Test
    @DisplayName("T3 search the cached tree and step to the next hit")
    void t3Search() {
        TreeView tv = treeView("uitree_t3");
        new SimpleDynamicTreeBuilder<>(ctx()).buildTree(tv);
        tv.told.clear();

        // Matching ignores case: ALPHA first hits 12, clicks it and expands its parent 11.
        new TreeSearchHelper(tv, "ALPHA").search();
        assertEquals(Arrays.asList("focus:12", "click:11/12", "expand:11"), tv.told);
        new TreeSearchHelper(tv, "alpha").search();
        assertEquals("14", tv.getTreeState().getFocusNodeId());
        // From 12 the searches reach 14 and then stay put, adding the first tip; setCircle wraps
        // to 12, moving up from there adds the second, and zzz matches nothing and adds the third.
        new TreeSearchHelper(tv, "alpha").search();
        assertEquals("14", tv.getTreeState().getFocusNodeId());
        new TreeSearchHelper(tv, "alpha").setCircle(true).search();
        assertEquals("12", tv.getTreeState().getFocusNodeId());
        new TreeSearchHelper(tv, "alpha").setMoveUp().search();
        new TreeSearchHelper(tv, "zzz").search();
        assertEquals(Arrays.asList("tip: 当前选中的是最后一条内容。", "tip: 当前选中的是第一条内容。", "tip: 暂无相关数据。"), shown(tv));

        LeftTreeSearch left = new LeftTreeSearch() {
        };
        // The padded text still matches, moving from the focused 12 to 14; searching before goes
        // back to 12, and once more adds a tip instead of moving.
        left.leftSearch(tv, " Alpha ");
        assertEquals("14", tv.getTreeState().getFocusNodeId());
        left.leftSearchNext(tv, LeftTreeSearch.SEARCHBEFORE);
        assertEquals("12", tv.getTreeState().getFocusNodeId());
        left.leftSearchNext(tv, LeftTreeSearch.SEARCHBEFORE);
        assertEquals("tip: 已经是第一条。", shown(tv).get(3));

        // T3: the "0" root over several top rows has no long text; it is matched on its text alone.
        EntityMetadataCache.declareEntity("uitree_cups", "number", "name", "parent");
        // Both rows have parent 0 and no number, so neither is a parent of the other and the
        // search must find 31 by its name.
        for (Object[] r : new Object[][]{{30L, "Tea cups"}, {31L, "Mugs"}}) {
            DynamicObject o = BusinessDataServiceHelper.newDynamicObject("uitree_cups");
            o.set("id", r[0]);
            o.set("name", r[1]);
            o.set("parent", 0L);
            SaveServiceHelper.save(new DynamicObject[]{o});
        }
        DynamicTreeContext cups = new DynamicTreeContext("uitree_cups");
        cups.setSelectFields("id,parent,name,number");
        TreeView cupsView = treeView("uitree_t3b");
        new SimpleDynamicTreeBuilder<>(cups).buildTree(cupsView);
        left.leftSearch(cupsView, "Mugs");
        assertEquals("31", cupsView.getTreeState().getFocusNodeId());
    }

    @Test
    @DisplayName("T4 insert, move, delete and merge nodes of the cached tree")
    void t4Edit() {
        TreeView tv = treeView("uitree_t4");
        new SimpleDynamicTreeBuilder<>(ctx()).buildTree(tv);
        TreeChangneHelper helper = new TreeChangneHelper(tv);

        // Insert adds 15 under 13 and focuses it; a duplicate id or the missing parent 99 returns
        // false and shows a tip.
        assertTrue(helper.insertNode(new TreeNode("13", "15", "Beta one")));
        assertFalse(helper.insertNode(new TreeNode("13", "15", "Beta one")));
        assertFalse(helper.insertNode(new TreeNode("99", "16", "Lost")));
        assertEquals(Arrays.asList("15"), ids(AbstractTreeBuilder.getRootWithCache(tv).getTreeNode("13").getChildren()));
        assertEquals("15", tv.getTreeState().getFocusNodeId());

        // The focused node is the one move acts on: Beta moves up before Alpha, and a second try
        // at the top fails with a tip.
        tv.focusNode(new TreeNode("11", "13", "Beta"));
        assertTrue(helper.move(true));
        assertFalse(helper.move(true));
        assertEquals(Arrays.asList("13", "12"), ids(AbstractTreeBuilder.getRootWithCache(tv).getChildren()));
        tv.focusNode(new TreeNode("11", "12", "Alpha"));
        // A before-op returning false cancels the move, leaving the order 13, 12.
        assertFalse(helper.addBeforeOp((node, previous) -> false).move(true));
        assertEquals(Arrays.asList("13", "12"), ids(AbstractTreeBuilder.getRootWithCache(tv).getChildren()));

        tv.focusNode(new TreeNode("13", "15", "Beta one"));
        assertFalse(helper.addBeforeOp((node, parent) -> false).delete());
        // Passing null clears the vetoing before-op, so the delete goes ahead; 13 is left with
        // null children and takes the focus.
        assertTrue(helper.addBeforeOp(null).delete());
        TreeNode root = AbstractTreeBuilder.getRootWithCache(tv);
        assertNull(root.getTreeNode("13").getChildren());
        assertEquals("13", tv.getTreeState().getFocusNodeId());

        TreeNode merge = new TreeNode("11", "12", "Alpha");
        merge.addChild(new TreeNode("12", "14", "Alpha one"));
        merge.addChild(new TreeNode("12", "16", "Alpha two"));
        StringBuilder matched = new StringBuilder();
        // Merge walks the new subtree: the consumer gets the existing matches 12 and 14, and the
        // unmatched 16 is added under 12 and focused.
        assertTrue(helper.mergeNode(merge, (n, old) -> matched.append(old.getId()).append(' '), null));
        assertEquals("12 14 ", matched.toString());
        assertEquals(Arrays.asList("14", "16"), ids(AbstractTreeBuilder.getRootWithCache(tv).getTreeNode("12").getChildren()));
        assertEquals("16", tv.getTreeState().getFocusNodeId());
        // The three tips come from the duplicate insert, the missing parent and the blocked move
        // up, in that order.
        assertEquals(Arrays.asList("tip: 新增节点已经存在，不能重复添加。", "tip: 父节点不存在。", "tip: 已经是第一个，不允许上移。"), shown(tv));
    }
}
