/*
 * Dimension types with stored codes "1" to "12". Each type has a flag telling whether its members
 * carry custom properties.
 */
package kd.epm.epbs.common.enums.model;

/***
 *维度类型
 */
public enum DimTypeEnum {

    Entity("1", true),
    Period("2",false),
    Version("3",false),
    Currency("4",false),
    AuditTrail("5",false),
    Process("6",false),
    Scenario("7",false),
    Account("8",true),
    Custom("9",true),
    Year("10",false),
    InternalCompany("11",true),
    EntityList("12",true);

    private final String value;
    /**
     * True for Entity, Account, Custom, InternalCompany and EntityList; false for every other
     * type.
     */
    private final boolean hasCustomProperty;

    DimTypeEnum(String value, boolean hasCustomProperty) {
        this.value = value;
        this.hasCustomProperty = hasCustomProperty;
    }

    public String getValue() {
        return value;
    }

    public boolean isHasCustomProperty() {
        return hasCustomProperty;
    }

    public static DimTypeEnum getDimType(String value) {
        DimTypeEnum[] dimTypeEnums = values();
        for (DimTypeEnum dimTypeEnum : dimTypeEnums) {
            if (dimTypeEnum.getValue().equals(value)) {
                return dimTypeEnum;
            }
        }
        // Unmatched or null codes fall back to Entity rather than null, so a bad code is read as
        // an entity dimension.
        return Entity;
    }


}
