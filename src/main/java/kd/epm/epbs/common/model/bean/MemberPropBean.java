/*
 * Holds one property value of one tree member: its own id, the raw value string, the ids of the
 * member and the property, and an optional resolved PropValueBean.
 */
package kd.epm.epbs.common.model.bean;

/**
 * <h1> 树成员属性 </h1>
 */
public class MemberPropBean {
    /**
     * id
     * {@link #getId()}
     */
    private long id;
    /**
     * 属性值
     * {@link #getPropValue()}
     */
    private String propValue;

    /**
     * Stays null unless setPropValueBean is called; nothing here derives it from propValue.
     */
    private PropValueBean propValueBean;

    /**
     * 树成员id
     * {@link #getMemberId()}
     */
    private long memberId;

    /**
     * 属性id
     * {@link #getPropertyId()}
     */
    private long propertyId;

    public long getId() {
        return id;
    }

    protected void setId(long id) {
        this.id = id;
    }

    public String getPropValue() {
        return propValue;
    }

    protected void setPropValue(String propValue) {
        this.propValue = propValue;
    }

    public long getMemberId() {
        return memberId;
    }

    protected void setMemberId(long memberId) {
        this.memberId = memberId;
    }

    public long getPropertyId() {
        return propertyId;
    }

    /**
     * Unlike the protected id, value and member setters, the property id and the resolved value
     * can be set from any package.
     */
    public void setPropertyId(long propertyId) {
        this.propertyId = propertyId;
    }

    public PropValueBean getPropValueBean() {
        return propValueBean;
    }

    public void setPropValueBean(PropValueBean propValueBean) {
        this.propValueBean = propValueBean;
    }
}
