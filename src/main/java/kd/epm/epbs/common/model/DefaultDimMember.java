/*
 * Mutable dimension member implementing IDimensionMember, holding an id, a name, a number, a
 * scope, a view id and number, and a parent number, plus a leaf flag, a property value, a type and
 * a long number. The constructor fills only the first seven of these. isLeaf starts false, and
 * propertyValue, type and longNumber start null until their setters run. Every getter and setter
 * simply reads or writes its own field.
 */
package kd.epm.epbs.common.model;

/**
 * 维度成员的默认实现：成员、所在视图、父成员编码及范围
 */
public class DefaultDimMember implements IDimensionMember {

    private static final long serialVersionUID = 1L;

    /**
     * Boxed Long, so setId and setViewId accept null even though the constructor takes primitive
     * values.
     */
    private Long id;
    private String name;
    private String number;
    private int scope;
    private Long viewId;
    private String viewNumber;
    private String parentNum;
    /**
     * Primitive, so it is false until setLeaf is called; its getter is named getIsLeaf.
     */
    private boolean isLeaf;
    private PropertyValueEntry propertyValue;
    private String type;
    private String longNumber;

    /**
     * memberId and viewId arrive as primitives and are boxed into the Long fields, so a freshly
     * built instance never holds null ids.
     */
    public DefaultDimMember(long memberId, String name, String number, int scope, long viewId, String viewNumber,
                            String parentNum) {
        this.id = memberId;
        this.name = name;
        this.number = number;
        this.scope = scope;
        this.viewId = viewId;
        this.viewNumber = viewNumber;
        this.parentNum = parentNum;
    }

    @Override
    public void setId(Long id) {
        this.id = id;
    }

    @Override
    public Long getId() {
        return id;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String getNumber() {
        return number;
    }

    @Override
    public void setNumber(String number) {
        this.number = number;
    }

    @Override
    public void setScope(int scope) {
        this.scope = scope;
    }

    @Override
    public int getScope() {
        return scope;
    }

    @Override
    public void setLeaf(boolean isLeaf) {
        this.isLeaf = isLeaf;
    }

    @Override
    public boolean getIsLeaf() {
        return isLeaf;
    }

    @Override
    public PropertyValueEntry getPropertyValue() {
        return propertyValue;
    }

    @Override
    public void setPropertyValue(PropertyValueEntry propertyValue) {
        this.propertyValue = propertyValue;
    }

    @Override
    public String getType() {
        return type;
    }

    @Override
    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String getLongNumber() {
        return longNumber;
    }

    @Override
    public void setLongNumber(String longNumber) {
        this.longNumber = longNumber;
    }

    @Override
    public Long getViewId() {
        return viewId;
    }

    /**
     * The parameter is named id, but it sets the view id.
     */
    @Override
    public void setViewId(Long id) {
        this.viewId = id;
    }

    @Override
    public String getViewNumber() {
        return viewNumber;
    }

    @Override
    public void setViewNumber(String num) {
        this.viewNumber = num;
    }

    @Override
    public String getParentNum() {
        return parentNum;
    }

    @Override
    public void setParentNum(String parNum) {
        this.parentNum = parNum;
    }
}
