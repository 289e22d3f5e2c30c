/*
 * Member property data types stored as the codes "1" to "6". Each type is flagged for whether it
 * has property values; ENUM, DIMENSION and BASEDATA are true, the rest false.
 */
package kd.epm.epbs.common.enums.model;

/**
 * 成员的属性类型
 */
public enum PropTypeEnum {
    TEXT("1",false),
    ENUM("2",true),
    TIME("3",false),
    NUMBER("4",false),
    DIMENSION("5",true),
    BASEDATA("6",true);
    private final String value;

    //是否有属性值
    private boolean hasPropValue;

    public String getValue() {
        return value;
    }

    public boolean isHasPropValue() {
        return hasPropValue;
    }

    PropTypeEnum(String value,boolean hasPropValue) {
        this.value = value;
        this.hasPropValue=hasPropValue;
    }

    public static PropTypeEnum getPropTypeEnum(String value){
        PropTypeEnum[] values=values();
        for (PropTypeEnum propTypeEnum : values) {
            if(propTypeEnum.value.equals(value)){
                return propTypeEnum;
            }
        }
        // Unknown or null codes fall back to TEXT instead of null. The loop reads the field
        // directly rather than calling getValue.
        return TEXT;
    }

}
