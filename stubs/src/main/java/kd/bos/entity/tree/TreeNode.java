// Stand-in for the platform's tree node: a real tree; null children mean a leaf, an empty list children not loaded yet.
package kd.bos.entity.tree;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.function.Consumer;

public class TreeNode implements Serializable {

    private static final long serialVersionUID = 1L;

    private String parentid;
    private String id;
    private String text;
    private String longText;
    private Object data;
    private boolean disabled;
    private boolean checkable = true;
    private boolean leaf;
    private boolean isOpened;
    private List<TreeNode> children;

    public TreeNode() {
    }

    public TreeNode(String parentid, String id, String text) {
        this.parentid = parentid;
        this.id = id;
        this.text = text;
    }

    public String getParentid() {
        return parentid;
    }

    public void setParentid(String parentid) {
        this.parentid = parentid;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getLongText() {
        return longText;
    }

    public void setLongText(String longText) {
        this.longText = longText;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public boolean isDisabled() {
        return disabled;
    }

    public void setDisabled(boolean disabled) {
        this.disabled = disabled;
    }

    public boolean isCheckable() {
        return checkable;
    }

    public void setCheckable(boolean checkable) {
        this.checkable = checkable;
    }

    public boolean isLeaf() {
        return leaf;
    }

    public void setLeaf(boolean leaf) {
        this.leaf = leaf;
    }

    public boolean isIsOpened() {
        return isOpened;
    }

    public void setIsOpened(boolean isOpened) {
        this.isOpened = isOpened;
    }

    public List<TreeNode> getChildren() {
        return children;
    }

    public void setChildren(List<TreeNode> children) {
        this.children = children;
    }

    /** Appends the nodes (an empty list still makes the child list); null changes nothing. */
    public void addChildren(List<TreeNode> nodes) {
        if (nodes == null) {
            return;
        }
        if (children == null) {
            children = new ArrayList<>();
        }
        children.addAll(nodes);
    }

    public void addChild(TreeNode node) {
        if (children == null) {
            children = new ArrayList<>();
        }
        children.add(node);
    }

    /** This node or the first descendant (pre-order) with the id; null if none. */
    public TreeNode getTreeNode(String nodeId) {
        if (nodeId == null) {
            return null;
        }
        if (nodeId.equals(id)) {
            return this;
        }
        if (children != null) {
            for (TreeNode child : children) {
                TreeNode found = child.getTreeNode(nodeId);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Removes the first descendant with the id. */
    public void deleteChildNode(String nodeId) {
        if (children == null) {
            return;
        }
        for (Iterator<TreeNode> it = children.iterator(); it.hasNext();) {
            TreeNode child = it.next();
            if (child.getId() != null && child.getId().equals(nodeId)) {
                it.remove();
                return;
            }
            if (child.getTreeNode(nodeId) != null) {
                child.deleteChildNode(nodeId);
                return;
            }
        }
    }

    /** Visits this node and its descendants in pre-order, down to maxDepth levels (this node is level 1). */
    public void iterate(int maxDepth, Consumer<TreeNode> consumer) {
        if (maxDepth < 1) {
            return;
        }
        consumer.accept(this);
        if (children != null) {
            for (TreeNode child : new ArrayList<>(children)) {
                child.iterate(maxDepth - 1, consumer);
            }
        }
    }
}
