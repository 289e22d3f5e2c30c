/*
 * Builds the tree from one query on the context's entity: each row becomes a node, nodes are
 * grouped by parent id, and recursionTree moves each group under the node with that id. Groups
 * left unattached form the top level, which createTreeNode turns into the root. The query needs
 * columns id, parent, name and number, plus any extra fields copied into node data.
 */
package kd.epm.epbs.common.tree;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kd.bos.algo.DataSet;
import kd.bos.algo.Row;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.tree.TreeNode;
import kd.bos.exception.KDBizException;
import kd.bos.servicehelper.QueryServiceHelper;

import org.apache.commons.collections4.CollectionUtils;

/**
 * 基于动态实体查询数据构建树
 */
public class SimpleDynamicTreeBuilder<T extends DynamicTreeContext> extends AbstractTreeBuilder<DynamicTreeContext> {


    public SimpleDynamicTreeBuilder(T cxt) {
        this._cxt = cxt;
    }

    public SimpleDynamicTreeBuilder() {
    }

    @Override
    protected TreeNode createTreeNode() {
        // After grouping one key P may remain. A preset root takes the group under its own id;
        // otherwise a single node in P's group becomes the root with an empty parent id, and
        // several become children of a new node with id P and the context root name. Two or more
        // remaining keys throw, and an empty query returns the current root, possibly null.
        Map<String, List<TreeNode>> map = queryTreeNode();
        TreeNode root = getRoot();
        if (map.size() > 1) {
            throw new KDBizException(ResManager.loadKDString("构建树存在多个根节点", "SimpleDynamicTreeBuilder_1", "epm-epbs-common"));
        } else {
            if (root != null) {
                root.addChildren(map.get(root.getId()));
            } else {
                if (map.size() == 1) {
                    String parentId = map.keySet().iterator().next();
                    List<TreeNode> treeNodes = map.getOrDefault(parentId, Collections.emptyList());
                    if (treeNodes.size() == 1) {
                        root = treeNodes.get(0);
                        root.setParentid("");
                    } else {
                        root = new TreeNode("", parentId, _cxt.getRootName());
                        root.addChildren(treeNodes);
                    }
                }
            }
        }
        return root;
    }

    protected Map<String, List<TreeNode>> queryTreeNode() {
        // Insertion order keeps groups, and nodes within a group, in query order.
        Map<String, List<TreeNode>> map = new LinkedHashMap<>();
        try (DataSet ds = QueryServiceHelper.queryDataSet("queryTreeData", _cxt.getBaseEntityId(), _cxt.getSelectFields(), _cxt.getqFilters(),
                _cxt.getOrderby())) {
            ds.iterator().forEachRemaining(row -> {
                TreeNode treeNode = newTreeNode(row);
                // Rows with the same parent id share one list; a null parent id forms a group of
                // its own.
                map.computeIfAbsent(treeNode.getParentid(), k -> new ArrayList<>()).add(treeNode);
            });
        }

        // 递归处理树
        if (!map.isEmpty()) {
            // Iterates a copy of the keys because recursionTree removes groups from the map. Rows
            // A (parent 0), B (parent A) and C (parent B) give {0:[A], A:[B], B:[C]}; the pass
            // from key 0 attaches B to A and C to B, leaving {0:[A]}.
            new ArrayList<>(map.keySet()).forEach(parentId -> {
                recursionTree(map.get(parentId), map);
            });
        }


        return map;
    }

    protected TreeNode newTreeNode(Row row) {
        TreeNode treeNode = new TreeNode(row.getString("parent"), row.getString("id"), TreeBuilderUtils.getShowText(_cxt.getShowTypeEnum(),row));
        treeNode.setLongText(row.getString("number") + " " + row.getString("name"));
        treeNode.setData(formatTreeNodeDataFieldValue(row));
        return treeNode;
    }

    protected Object formatTreeNodeDataFieldValue(Row row) {
        // Fills only the extra fields from the context; returns null when there are none.
        if (!_cxt.getFillNodeFields().isEmpty()) {
            Map<String, Object> data = new HashMap<>(_cxt.getFillNodeFields().size());
            for (String field : _cxt.getFillNodeFields()) {
                data.put(field, row.get(field));
            }
            return data;
        }
        return null;
    }

    /**
     * A node whose id still has a group takes it as children and is checkable by the only-non-leaf
     * rule; otherwise it becomes a leaf under the only-leaf rule. Both flags come from init, so
     * this must run after it.
     */
    protected void recursionTree(List<TreeNode> childs, Map<String, List<TreeNode>> map) {
        if (CollectionUtils.isNotEmpty(childs)) {
            childs.forEach(child -> {
                List<TreeNode> children = map.remove(child.getId());
                if (children != null) {
                    child.setCheckable(this.isOnlyNoLeafCheck);
                    child.addChildren(children);
                    recursionTree(children, map);
                } else if (child.getChildren() == null) {
                    // A group already attached, when a child's row came before its parent's, keeps
                    // its node a parent.
                    child.setLeaf(true);
                    child.setCheckable(this.isOnlyLeafCheck);
                }
            });
        }
    }


}
