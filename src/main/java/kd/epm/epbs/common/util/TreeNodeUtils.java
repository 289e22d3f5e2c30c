/*
 * Copies platform TreeNode objects. getBaseClone sets only id, parent id and text, for one node or
 * for each node of a list. cloneNode also sets the leaf flag and a shallow copy of HashMap data.
 * Nothing else is set on the copies, so children and other properties keep the values of a new
 * TreeNode.
 */
package kd.epm.epbs.common.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.entity.tree.TreeNode;

public class TreeNodeUtils {


    /***
     * 基本克隆，不是完全克隆，仅仅拷贝三个基本属性
     * @param nodes
     * @return
     */
    public static List<TreeNode> getBaseClone(List<TreeNode> nodes) {
        if (nodes == null || nodes.isEmpty()) {
            // Null or empty input gets an immutable empty list, so callers must not add to it.
            // Non-empty input gets a new ArrayList of the same size.
            return Collections.emptyList();
        }
        List<TreeNode> cloneNodes = new ArrayList<>(nodes.size());
        for (TreeNode node : nodes) {
            // Every element must be non-null, because the single-node overload dereferences it.
            TreeNode clone = getBaseClone(node);
            cloneNodes.add(clone);
        }
        return cloneNodes;
    }


    /***
     * 基本克隆，不是完全克隆，仅仅拷贝三个基本属性
     * @param node
     * @return
     */
    public static TreeNode getBaseClone(TreeNode node){
        TreeNode clone = new TreeNode();
        clone.setId(node.getId());
        clone.setParentid(node.getParentid());
        clone.setText(node.getText());
        return clone;
    }

    /**
     * 复制单个树节点，HashMap类型的数据浅拷贝
     *
     * @param node 树节点
     * @return 树节点
     */
    public static TreeNode cloneNode(TreeNode node) {
        TreeNode newNode = new TreeNode();
        newNode.setId(node.getId());
        newNode.setParentid(node.getParentid());
        newNode.setText(node.getText());
        newNode.setLeaf(node.isLeaf());

        Object data = node.getData();
        // Only HashMap data is copied. The new map shares the same value objects, so changing a
        // value affects both nodes, while adding or removing keys does not. Data of any other
        // type, or null, is left unset on the copy.
        if (data instanceof HashMap) {
            Map<String,Object> map = new HashMap<String, Object>((HashMap<String, Object>) data);
            newNode.setData(map);
        }
        return newNode;
    }
}
