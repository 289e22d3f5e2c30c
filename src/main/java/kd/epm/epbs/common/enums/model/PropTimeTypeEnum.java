/*
 * Tells whether a time property holds a date only ("1") or a date with a time ("2").
 */
package kd.epm.epbs.common.enums.model;

/**
 *DATE=日期；TIME=日期时间
 *
 */
public enum PropTimeTypeEnum {
    DATE("1"),
    TIME("2");

    private final String value;

    public String getValue() {
        return value;
    }

    PropTimeTypeEnum(String value) {
        this.value = value;
    }

    /**
     * Returns null when the code matches neither constant, including for null input.
     */
    public static PropTimeTypeEnum get(String value){
        PropTimeTypeEnum[] values = values();
        for (PropTimeTypeEnum item : values) {
            if(item.getValue().equals(value)){
                return item;
            }
        }
        return null;
    }

}
