/*
 * Holds a node keyed by Long id and parent id, carrying either a data map or a DynamicObject
 * depending on which constructor built it, plus a mutable child list that callers fill through
 * addChild; the field a constructor does not set stays null.
 */
package kd.epm.epbs.common.tree;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;

public class DynamicObjectTreeNode {
    private Long id;

    private Long pid;

    private Map<String, Object> data;

    protected List<DynamicObjectTreeNode> children = new ArrayList<>(10);

    private DynamicObject dynamicObject;

    public DynamicObjectTreeNode(Long id, Long pid, Map<String, Object> data) {
        this.id = id;
        this.pid = pid;
        this.data = data;
    }

    public DynamicObjectTreeNode(Long id, Long pid, DynamicObject dynamicObject) {
        this.id = id;
        this.pid = pid;
        this.dynamicObject = dynamicObject;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Map<String, Object> getData() {
        return data;
    }

    public List<DynamicObjectTreeNode> getChildren() {
        return children;
    }

    public Long getPid() {
        return pid;
    }

    public void setPid(Long pid) {
        this.pid = pid;
    }


    /**
     * Null is ignored, duplicates are not checked, and the node itself is returned so calls can be
     * chained.
     */
    public DynamicObjectTreeNode addChild(DynamicObjectTreeNode node) {
        if (node != null) {
            this.getChildren().add(node);
        }
        return this;
    }

    public DynamicObject getDynamicObject() {
        return dynamicObject;
    }
}
