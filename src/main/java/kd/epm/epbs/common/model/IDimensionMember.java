/*
 * Dimension member contract joining id, name and number with view identity and parent numbering,
 * and adding scope, leaf flag, type, long number and a property value.
 */
package kd.epm.epbs.common.model;

public interface IDimensionMember extends IBaseEntry, IViewInfo, IParSonInfo {

    void setScope(int scope);

    int getScope();

    void setLeaf(boolean isLeaf);

    boolean getIsLeaf();

    PropertyValueEntry getPropertyValue();

    void setPropertyValue(PropertyValueEntry propertyValue);
    
    String getType();

    void setType(String type);

    String getLongNumber();
    void setLongNumber(String longNumber);
}
