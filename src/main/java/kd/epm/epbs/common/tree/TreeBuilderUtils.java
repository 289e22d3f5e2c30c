/*
 * Static helpers for node display text and for putting a new root into an existing tree control.
 */
package kd.epm.epbs.common.tree;

import kd.bos.algo.Row;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.tree.TreeNode;
import kd.bos.form.control.TreeView;
import kd.epm.epbs.common.enums.ShowTypeEnum;

public class TreeBuilderUtils {

    public static final int DEFAULT_TREE_PROP_VALUE = TreePropEnum.getComputeDefault();

    /**
     * Picks name, number, or number and name joined by a space; any other type, null included,
     * falls back to name.
     */
    public static String getShowText(ShowTypeEnum type, Row row) {
        if (ShowTypeEnum.NAME == type) {
            return row.getString("name");
        } else if (ShowTypeEnum.NUMBER == type) {
            return row.getString("number");
        } else if (ShowTypeEnum.NUMNAME == type) {
            return row.getString("number") + " " + row.getString("name");
        }
        return row.getString("name");
    }

    public static String getShowText(ShowTypeEnum type, DynamicObject row) {
        if (ShowTypeEnum.NAME == type) {
            return row.getString("name");
        } else if (ShowTypeEnum.NUMBER == type) {
            return row.getString("number");
        } else if (ShowTypeEnum.NUMNAME == type) {
            return row.getString("number") + " " + row.getString("name");
        }
        return row.getString("name");
    }

    /**
     * Repeats the tail of buildTree without resetting the control's flags: the root is cached
     * first so searches see it, old nodes are replaced, and a given focus node is focused,
     * expanded and clicked.
     */
    public static void refreshTree(TreeView treeView, TreeNode root, TreeNode focusNode) {
        AbstractTreeBuilder.cacheNode(treeView, root);
        treeView.deleteAllNodes();
        treeView.addNode(root);
        if (focusNode != null) {
            treeView.focusNode(focusNode);
            treeView.expand(focusNode.getId());
            treeView.treeNodeClick(focusNode.getParentid(), focusNode.getId());
        }
    }

}
