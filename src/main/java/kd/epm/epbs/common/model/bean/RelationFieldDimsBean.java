/*
 * Mutable bean holding a record id, a member id, a view's id, name and number, and a scope string.
 * Every field has a plain getter and setter with no checks.
 */
package kd.epm.epbs.common.model.bean;

/**
 * 关系字段的维度成员范围：成员、所在视图及范围
 */
public class RelationFieldDimsBean {

    /**
     * Primitive longs, so an id, memberId or viewId that was never set reads as 0 rather than
     * null.
     */
    private long id;

    private long memberId;

    private long viewId;

    private String viewName;

    private String viewNumber;

    /** 范围，见 RangeEnum 的值 */
    private String scope;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getMemberId() {
        return memberId;
    }

    public void setMemberId(long memberId) {
        this.memberId = memberId;
    }

    public long getViewId() {
        return viewId;
    }

    public void setViewId(long viewId) {
        this.viewId = viewId;
    }

    public String getViewName() {
        return viewName;
    }

    public void setViewName(String viewName) {
        this.viewName = viewName;
    }

    public String getViewNumber() {
        return viewNumber;
    }

    public void setViewNumber(String viewNumber) {
        this.viewNumber = viewNumber;
    }

    public String getScope() {
        return scope;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }
}
