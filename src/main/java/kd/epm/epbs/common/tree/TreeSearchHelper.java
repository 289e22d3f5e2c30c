/*
 * Finds nodes whose text matches a search string and moves the tree view's focus to the next or
 * previous match. search collects every match from the root's iteration in order and steps from
 * the focused node when that node is itself a match. It then focuses and clicks the chosen node
 * and expands its ancestors. setMoveUp, setCircle, setMatchFunction and setRoot configure the
 * search beforehand and return this for chaining.
 */
package kd.epm.epbs.common.tree;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.BiFunction;

import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.tree.TreeNode;
import kd.bos.form.control.TreeView;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * 树搜索
 */
public class TreeSearchHelper {
    protected String searchText;
    /**
     * 搜索方向，向下 1，向上 -1
     */
    protected byte modeType = 1;
    /**
     * 搜索是否循环
     */
    protected boolean isCircle;

    protected TreeNode searchNode;

    protected TreeView treeView;
    /**
     * 树根节点
     */
    protected TreeNode root;

    /**
     * Default match: a case-insensitive substring test on the node text, lowercased with the
     * English locale so results don't depend on the default locale.
     */
    protected BiFunction<TreeNode, String, Boolean> matchFunction = (e, k) -> {
        //忽略大小写匹配
        return e.getText().toLowerCase(Locale.ENGLISH).contains(k.toLowerCase(Locale.ENGLISH));
    };

    public TreeSearchHelper(String searchText) {
        this.searchText = searchText;
    }

    public TreeSearchHelper(TreeView treeView, String searchText) {
        this.treeView = treeView;
        this.searchText = searchText;
    }

    public TreeSearchHelper setMoveUp() {
        this.modeType = -1;
        return this;
    }

    public TreeSearchHelper setRoot(TreeNode root) {
        this.root = root;
        return this;
    }

    protected TreeNode getRoot() {
        if (root == null) {
            // Loaded from the view's cache when no root was set; search's ancestor walk reads the
            // field directly and relies on this load having happened.
            root = AbstractTreeBuilder.getRootWithCache(treeView);
        }
        return root;
    }

    public TreeSearchHelper setCircle(boolean circle) {
        isCircle = circle;
        return this;
    }

    public TreeSearchHelper setMatchFunction(BiFunction<TreeNode, String, Boolean> matchFunction) {
        this.matchFunction = matchFunction;
        return this;
    }

    protected boolean isMatcher(TreeNode e) {
        return matchFunction.apply(e, this.searchText);
    }

    public void search() {
        if (StringUtils.isEmpty(searchText)) {
            treeView.getView().showTipNotification(ResManager.loadKDString("请输入编码或名称后按回车键。",
                    "TreeSearchHelper_1",
                    "epm-epbs-common",
                    new Object[0]));
            return;
        } else {
            // Matches are kept in iteration order, which defines what next and previous mean.
            List<TreeNode> list = new ArrayList<>(16);
            getRoot().iterate(100, e -> {
                if (isMatcher(e)) {
                    list.add(e);
                }
            });
            if (CollectionUtils.isEmpty(list)) {
                treeView.getView().showTipNotification(ResManager.loadKDString("暂无相关数据。",
                        "TreeSearchHelper_2",
                        "epm-epbs-common",
                        new Object[0]));
                return;
            }
            // Starts at the first match; this index is used whenever no node is focused or the
            // focused node is not a match, in either direction.
            int i = 0;
            if (modeType == -1 || modeType == 1) {
                String focusNodeId = treeView.getTreeState().getFocusNodeId();
                if (StringUtils.isNotEmpty(focusNodeId)) {
                    TreeNode lastNode = getRoot().getTreeNode(focusNodeId);
                    if (lastNode != null && isMatcher(lastNode)) {
                        // Steps one place in modeType's direction. With three matches and the
                        // focus on index 2, a downward step gives 3, which wraps to 0 when
                        // circular and otherwise stops with a tip. An upward step from index 0
                        // gives -1, which wraps to 2.
                        i = list.indexOf(lastNode) + modeType;
                        if (i < 0) {
                            if (isCircle) {
                                i = list.size() - 1;
                            } else {
                                treeView.getView().showTipNotification(ResManager.loadKDString("当前选中的是第一条内容。",
                                        "TreeSearchHelper_3",
                                        "epm-epbs-common",
                                        new Object[0]));
                                return;
                            }
                        } else if (i >= list.size()) {
                            if (isCircle) {
                                i = 0;
                            } else {
                                treeView.getView().showTipNotification(ResManager.loadKDString("当前选中的是最后一条内容。",
                                        "TreeSearchHelper_4",
                                        "epm-epbs-common",
                                        new Object[0]));
                                return;
                            }
                        }
                    }
                }
            }

            this.searchNode = list.get(i);
            if (searchNode != null) {
                TreeNode treeNode = searchNode;
                // Focuses and clicks the node, then walks up by parentid and expands each
                // ancestor. The walk stops at a node with an empty parentid or one not found in
                // the root, and leaves the match visible.
                treeView.focusNode(treeNode);
                treeView.treeNodeClick(treeNode.getParentid(), treeNode.getId());
                while (treeNode != null && StringUtils.isNotEmpty(treeNode.getParentid())) {
                    treeView.expand(treeNode.getParentid());
                    treeNode = root.getTreeNode(treeNode.getParentid());
                }
            } else {
                treeView.getView().showTipNotification(ResManager.loadKDString("暂无相关数据。",
                        "TreeSearchHelper_2",
                        "epm-epbs-common",
                        new Object[0]));
                return;
            }
        }
    }
}
