/*
 * Adds the query settings a dynamic builder needs to the tree context: entity id, filters, order
 * and comma-separated select fields, from which the extra node data fields are derived.
 */
package kd.epm.epbs.common.tree;

import java.util.ArrayList;
import java.util.Collection;

import kd.bos.orm.query.QFilter;

/**
 * 动态实体树上下文：查询字段需包含 id、parent、name、number
 */
public class DynamicTreeContext extends TreeContext {

    private QFilter[] qFilters;

    private String orderby;

    private String baseEntityId;

    // 查询字段，逗号分隔
    private String selectFields = "id,parent,name,number";

    // 需要填充TreeNode的data属性字段
    private Collection<String> fillNodeFields;

    /**
     * Only the entity id is required up front; filters and order stay null until set.
     */
    public DynamicTreeContext(String baseEntityId) {
        super();
        this.baseEntityId = baseEntityId;
    }

    public QFilter[] getqFilters() {
        return qFilters;
    }

    public void setqFilters(QFilter[] qFilters) {
        this.qFilters = qFilters;
    }

    public String getOrderby() {
        return orderby;
    }

    public void setOrderby(String orderby) {
        this.orderby = orderby;
    }

    public String getBaseEntityId() {
        return baseEntityId;
    }

    public void setBaseEntityId(String baseEntityId) {
        this.baseEntityId = baseEntityId;
    }

    public String getSelectFields() {
        return selectFields;
    }

    public void setSelectFields(String selectFields) {
        this.selectFields = selectFields;
    }

    /**
     * Built once on first call and kept, so a later setSelectFields does not change it. Aliases
     * replace source names and the four base fields are skipped: "id,parent,name,number,org.name
     * as orgname, status" gives [orgname, status].
     */
    public Collection<String> getFillNodeFields() {
        if (fillNodeFields == null) {
            this.fillNodeFields = new ArrayList<>(3);
            String selectFields = this.getSelectFields();
            for (String s : selectFields.split(",")) {
                if (s.contains(" as ")) {
                    s = s.split(" as ")[1];
                }
                s = s.trim();
                if ("name".equals(s) || "number".equals(s) || "parent".equals(s) || "id".equals(s)) {
                    continue;
                }
                this.fillNodeFields.add(s.trim());
            }
        }
        return fillNodeFields;
    }

    public void setFillNodeFields(Collection<String> fillNodeFields) {
        this.fillNodeFields = fillNodeFields;
    }
}
