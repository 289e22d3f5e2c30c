/*
 * Edits a tree shown in a TreeView by changing its cached TreeNode structure in place and then
 * redrawing it. delete, move, insertNode and mergeNode each start from the focused node or a given
 * node. Each stops with a tip notification on invalid input and lets the optional beforeOp veto
 * the change. It then mutates the tree, lets aftereOp choose the node to focus, and finishes
 * through refreshTree. mergeNode walks a whole subtree recursively and shares state with that walk
 * through the matchFirstInsertNode field, resetting it when done.
 */
package kd.epm.epbs.common.tree;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.BiFunction;
import java.util.function.Consumer;

import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.tree.TreeNode;
import kd.bos.form.control.TreeView;

import org.apache.commons.collections4.CollectionUtils;

public class TreeChangneHelper {
    private TreeView treeView;
    /**
     * Tree that every edit mutates in place; refreshTree redraws the view from this same object,
     * so changes become visible only after it runs.
     */
    private TreeNode root;
    /**
     * 操作在注册时可以进行一些表单提示相关操作 return false
     */
    private BiFunction<TreeNode, TreeNode, Boolean> beforeOp;
    /**
     * 操作需要返回focus节点操作
     */
    private BiFunction<TreeNode, TreeNode, TreeNode> aftereOp;

    /**
     * Runs after each redraw with the node that was focused, whether or not aftereOp supplied that
     * node.
     */
    private Consumer<TreeNode> afterRefreshOp;

    /**
     * Each add method replaces any earlier hook of its kind and returns this, so hooks can be
     * chained before calling an edit method.
     */
    public TreeChangneHelper addBeforeOp(BiFunction<TreeNode, TreeNode, Boolean> beforeOp) {
        this.beforeOp = beforeOp;
        return this;
    }

    public TreeChangneHelper addAftereOp(BiFunction<TreeNode, TreeNode, TreeNode> aftereOp) {
        this.aftereOp = aftereOp;
        return this;
    }

    public TreeChangneHelper addAfterRefreshOp(Consumer<TreeNode> afterRefreshOp) {
        this.afterRefreshOp = afterRefreshOp;
        return this;
    }

    public TreeChangneHelper(TreeView treeView) {
        // Loads the root from the view's cache right away; the two-argument constructor lets a
        // caller supply its own tree instead.
        this(treeView, AbstractTreeBuilder.getRootWithCache(treeView));
    }

    public TreeChangneHelper(TreeView treeView, TreeNode root) {
        this.treeView = treeView;
        this.root = root;
    }

    protected TreeNode getRoot() {
        // Reloads from the cache only when no root is held, so after the first load all edits keep
        // working on one tree.
        if (root == null) {
            root = AbstractTreeBuilder.getRootWithCache(treeView);
        }
        return root;
    }

    /**
     * 删除节点
     */
    public boolean delete() {
        // Acts on the view's focused node. beforeOp sees the node and its parent before anything
        // changes and can cancel by returning false. Only then is the child removed, after which
        // aftereOp picks the node to focus, defaulting to the parent.
        String focusNodeId = treeView.getTreeState().getFocusNodeId();
        TreeNode root = getRoot();
        if (root.getId().equals(focusNodeId)) {
            treeView.getView().showTipNotification(ResManager.loadKDString("根节点不允许编辑。",
                    "TreeChangneHelper_1",
                    "epm-epbs-common",
                    new Object[0]));
            return false;
        }
        TreeNode focusNode = getRoot().getTreeNode(focusNodeId);
        TreeNode parentNode = getRoot().getTreeNode(focusNode.getParentid());
        if (beforeOp != null && !beforeOp.apply(focusNode, parentNode)) {
            return false;
        }
        parentNode.deleteChildNode(focusNodeId);
        if (aftereOp != null) {
            focusNode = aftereOp.apply(focusNode, parentNode);
        } else {
            focusNode = parentNode;
        }
        if (CollectionUtils.isEmpty(parentNode.getChildren())) {//没有子节点时置空子节点列表
            parentNode.setChildren(null);
        }
        refreshTree(focusNode);
        return true;
    }

    /**
     * 移动
     *
     * @param isUp true 向上 false 向下
     */
    public boolean move(boolean isUp) {
        Map<String, Object> focusNode = treeView.getTreeState().getFocusNode();
        TreeNode rootNode = getRoot();
        TreeNode treeNode = rootNode.getTreeNode(String.valueOf(focusNode.get("id")));
        if(rootNode.getId().equals(treeNode.getId())){
            treeView.getView().showTipNotification(ResManager.loadKDString("根节点不允许移动。",
                    "TreeChangneHelper_2",
                    "epm-epbs-common",
                    new Object[0]));
            return false;
        }
        TreeNode parentNode = rootNode.getTreeNode(String.valueOf(focusNode.get("parentid")));
        List<TreeNode> children = parentNode.getChildren();
        // Stays 0 when the node is not among its parent's children, so an up move then reports it
        // as already first.
        int currentIndex = 0;
        for (int i = 0; i < children.size(); i++) {
            if (children.get(i).getId().equals(treeNode.getId())) {
                currentIndex = i;
                break;
            }
        }
        if (isUp) {
            if (currentIndex == 0) {
                treeView.getView().showTipNotification(ResManager.loadKDString("已经是第一个，不允许上移。",
                        "TreeChangneHelper_3",
                        "epm-epbs-common",
                        new Object[0]));
                return false;
            }
            // Swaps with the previous sibling: with children [A, B, C] and B focused, currentIndex
            // is 1, prevNode is A, and the list becomes [B, A, C]. beforeOp here receives the
            // moved node and that sibling, while aftereOp receives the parent.
            TreeNode prevNode = children.get(currentIndex - 1);
            if (beforeOp == null || beforeOp.apply(treeNode, prevNode)) {
                children.set(currentIndex, prevNode);
                children.set(currentIndex - 1, treeNode);
                if(aftereOp != null){
                    treeNode = aftereOp.apply(treeNode, parentNode);
                }
            } else {
                return false;
            }
            refreshTree(treeNode);
        } else {
            // The last index is size minus one; with [A, B, C] and B focused, a down move puts B
            // at index 2, giving [A, C, B].
            if (currentIndex == children.size() - 1) {
                treeView.getView().showTipNotification(ResManager.loadKDString("已经是最后一个，不允许下移。",
                        "TreeChangneHelper_4",
                        "epm-epbs-common",
                        new Object[0]));
                return false;
            }
            /**
             * 此处不处理上下之间的兼容函数
             */
            TreeNode nextNode = children.get(currentIndex + 1);
            children.set(currentIndex, nextNode);
            children.set(currentIndex + 1, treeNode);
            refreshTree(treeNode);
        }
        return true;
    }

    /**
     * 树节点新增
     */
    public boolean insertNode(TreeNode insertNode) {
        TreeNode root = getRoot();
        // The parent is found by the new node's parentid anywhere in the held root. A missing
        // parent, or a node id already present under that parent, shows a tip and returns false
        // without changing the tree. The duplicate check is skipped while the parent has no
        // children.
        TreeNode parent = root.getTreeNode(insertNode.getParentid());
        if (parent == null) {
            treeView.getView().showTipNotification(ResManager.loadKDString("父节点不存在。",
                    "TreeChangneHelper_5",
                    "epm-epbs-common",
                    new Object[0]));
        } else if (CollectionUtils.isNotEmpty(parent.getChildren())
                && parent.getTreeNode(insertNode.getId()) != null) {
            treeView.getView().showTipNotification(ResManager.loadKDString("新增节点已经存在，不能重复添加。",
                    "TreeChangneHelper_6",
                    "epm-epbs-common",
                    new Object[0]));
        } else if (beforeOp == null || beforeOp.apply(insertNode, parent)) {
            // The node is attached before aftereOp runs, so the hook sees it already in place, and
            // the node it returns becomes the focus.
            parent.addChild(insertNode);
            if (aftereOp != null) {
                insertNode = aftereOp.apply(insertNode, parent);
            }
            refreshTree(insertNode);
            return true;
        }
        return false;
    }

    /**
     * first 处理具体插入的节点 (待插入的节点，目标语言以更新数据)
     * second 插入的父节点
     */
    public boolean mergeNode(TreeNode mergeNode
            , BiConsumer<TreeNode, TreeNode> matchSameNodeOp
            , BiConsumer<TreeNode, TreeNode> insert2Parent) {
        // Merges a subtree whose top node names an existing parent. Nodes already present go to
        // matchSameNodeOp and have their children merged further; missing nodes go to
        // insert2Parent and are attached. A missing parent gives a tip and false; otherwise the
        // method returns true.
        TreeNode root = getRoot();
        TreeNode parent = root.getTreeNode(mergeNode.getParentid());
        if (parent == null) {
            treeView.getView().showTipNotification(ResManager.loadKDString("父节点不存在。",
                    "TreeChangneHelper_5",
                    "epm-epbs-common",
                    new Object[0]));
            return false;
        } else {
            matchAndInsertTreeNode(mergeNode, parent, matchSameNodeOp, insert2Parent);
        }
        // Focus goes to the first node attached during the merge; if none was attached, it goes to
        // the view's focused node when that node lies inside mergeNode.
        if(matchFirstInsertNode == null){
            String focusNodeId = treeView.getTreeState().getFocusNodeId();
            matchFirstInsertNode = mergeNode.getTreeNode(focusNodeId);
        }
        if(matchFirstInsertNode == null){
            // Last resort: each node without children overwrites the field, so the last such node
            // that iterate visits is focused.
            mergeNode.iterate(100, e -> {
                if (CollectionUtils.isEmpty(e.getChildren())) {
                    matchFirstInsertNode = e;
                }
            });
        }
        refreshTree(matchFirstInsertNode);
        // Cleared after the redraw so the next mergeNode call starts without a leftover focus.
        matchFirstInsertNode = null;
        return true;
    }

    /**
     * Set by matchAndInsertTreeNode to the first node it attaches, then read and cleared by
     * mergeNode; as an instance field it is shared by every merge on this helper.
     */
    protected TreeNode matchFirstInsertNode;
    /**
     * 级联匹配节点路径，加载新的节点
     *
     * @param insertNode       新的节点
     * @param parent           上一个级别的节点
     * @param matchSameNodeOp  匹配之后操作
     * @param insert2ParentOp  添加到父节点之前操作
     */
    protected void matchAndInsertTreeNode(TreeNode insertNode, TreeNode parent
            , BiConsumer<TreeNode, TreeNode> matchSameNodeOp, BiConsumer<TreeNode, TreeNode> insert2ParentOp) {
        // Looks for a node with the same id under parent. When none exists and the node's parentid
        // equals the parent's id, insert2ParentOp runs and then the node is attached with its
        // whole subtree. A node that is neither found nor a direct child of parent is skipped
        // along with its children.
        TreeNode treeNode = parent.getTreeNode(insertNode.getId());
        if (treeNode == null) {
            if (insertNode.getParentid().equals(parent.getId())) {
                if (insert2ParentOp != null) {
                    insert2ParentOp.accept(insertNode, parent);
                }
                if(matchFirstInsertNode == null) {
                    matchFirstInsertNode = insertNode;
                }
                parent.addChild(insertNode);
                List<TreeNode> list = new ArrayList<>(1);
                insertNode.iterate(100, e -> {
                    if (CollectionUtils.isEmpty(e.getChildren())) {
                        list.add(e);
                    }
                });
            }
            return;
        }
        // A matched node is not replaced: matchSameNodeOp gets the incoming node and the existing
        // one, and recursion continues with the existing node as parent of the incoming children.
        if (matchSameNodeOp != null) {
            matchSameNodeOp.accept(insertNode, treeNode);
        }
        if (CollectionUtils.isNotEmpty(insertNode.getChildren())) {
            for (TreeNode child : insertNode.getChildren()) {
                matchAndInsertTreeNode(child, treeNode, matchSameNodeOp, insert2ParentOp);
            }
        }
    }


    protected void refreshTree(TreeNode selectNode) {
        // TreeBuilderUtils.refreshTree receives the whole held root together with the node to
        // select; afterRefreshOp runs only afterwards.
        TreeBuilderUtils.refreshTree(treeView, getRoot(), selectNode);
        if (afterRefreshOp != null) {
            afterRefreshOp.accept(selectNode);
        }
    }
}
