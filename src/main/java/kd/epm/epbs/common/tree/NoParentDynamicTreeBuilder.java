/*
 * Builds a flat tree: every queried row becomes a direct child of one root with id # and the
 * context root name, whatever its parent column holds, so every row ends up a leaf.
 */
package kd.epm.epbs.common.tree;

import kd.bos.algo.Row;
import kd.bos.entity.tree.TreeNode;

/**
 * 无父级节点的树形
 */
public class NoParentDynamicTreeBuilder <T extends DynamicTreeContext> extends SimpleDynamicTreeBuilder<DynamicTreeContext> {

    public NoParentDynamicTreeBuilder(T cxt) {
        _cxt = cxt;
    }

    /**
     * Created lazily so newTreeNode can use its id as each row's parent before createTreeNode
     * attaches the group.
     */
    @Override
    public TreeNode getRoot() {
        if (root == null) {
            root = new TreeNode("", "#", _cxt.getRootName());
        }
        return root;
    }

    @Override
    protected TreeNode newTreeNode(Row row) {
        TreeNode treeNode = new TreeNode(getRoot().getId(), row.getString("id"), TreeBuilderUtils.getShowText(_cxt.getShowTypeEnum(),row));
        treeNode.setLongText(row.getString("number") + " " + row.getString("name"));
        treeNode.setData(formatTreeNodeDataFieldValue(row));
        return treeNode;
    }
}
