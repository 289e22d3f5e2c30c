// Stand-in for the platform's tree control: keeps its nodes and focus, and records what it was told, in order.
package kd.bos.form.control;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.entity.tree.TreeNode;
import kd.bos.form.control.events.TreeNodeCheckListener;
import kd.bos.form.control.events.TreeNodeClickListener;
import kd.bos.form.control.events.TreeNodeQueryListener;

public class TreeView extends Control {

    /** The top nodes added since the last deleteAllNodes. */
    public final List<TreeNode> nodes = new ArrayList<>();

    /** What the control was told, e.g. "add:root", "focus:12", "expand:12", "click:1/12", "check:12", "listener:click". */
    public final List<String> told = new ArrayList<>();

    private final TreeState treeState = new TreeState();

    public TreeState getTreeState() {
        return treeState;
    }

    public void addNode(TreeNode node) {
        nodes.add(node);
        told.add("add:" + node.getId());
    }

    /**
     * Records an add entry per node but leaves nodes as it was, whereas the platform adds the
     * nodes to the tree on the client.
     */
    public void addNodes(List<TreeNode> children) {
        for (TreeNode node : children) {
            told.add("add:" + node.getId());
        }
    }

    public void updateNode(TreeNode node) {
        told.add("update:" + node.getId());
    }

    public void deleteAllNodes() {
        nodes.clear();
        told.add("deleteAll");
    }

    public void focusNode(TreeNode node) {
        Map<String, Object> focus = new HashMap<>();
        focus.put("id", node.getId());
        focus.put("parentid", node.getParentid());
        focus.put("text", node.getText());
        treeState.focusNode = focus;
        told.add("focus:" + node.getId());
    }

    public void expand(String nodeId) {
        told.add("expand:" + nodeId);
    }

    public void treeNodeClick(String parentId, String nodeId) {
        told.add("click:" + parentId + "/" + nodeId);
    }

    public void checkNode(TreeNode node) {
        told.add("check:" + node.getId());
    }

    public void checkNodesWithoutChild(List<TreeNode> checked) {
        for (TreeNode node : checked) {
            told.add("check:" + node.getId());
        }
    }

    public void treeNodeCheck(String parentId, String nodeId, boolean checked) {
        told.add("checkEvent:" + parentId + "/" + nodeId + "=" + checked);
    }

    public void setRootVisible(boolean visible) {
        told.add("rootVisible:" + visible);
    }

    public void setDragEnable(boolean enable) {
        told.add("drag:" + enable);
    }

    public void setMulti(boolean multi) {
        told.add("multi:" + multi);
    }

    /**
     * The listener is dropped, so nothing ever calls it, unlike the platform, which keeps it for
     * node clicks; the check and query adders below drop theirs too.
     */
    public void addTreeNodeClickListener(TreeNodeClickListener listener) {
        told.add("listener:click");
    }

    public void addTreeNodeCheckListener(TreeNodeCheckListener listener) {
        told.add("listener:check");
    }

    public void addTreeNodeQueryListener(TreeNodeQueryListener listener) {
        told.add("listener:query");
    }

    /** The client's state of the tree: the focused node, as id, parentid and text. */
    public static class TreeState {

        private Map<String, Object> focusNode;

        public Map<String, Object> getFocusNode() {
            return focusNode;
        }

        public String getFocusNodeId() {
            return focusNode == null ? null : (String) focusNode.get("id");
        }
    }
}
