/*
 * Period granularities from month to year, plus custom, stored as the codes "1" to "5".
 */
package kd.epm.epbs.common.enums.model;

public enum PeriodTypeEnum {
    MONTH("1"),// 月
    QUARTER("2"),// 季
    HALF_YEAR("3"),// 半年
    YEAR("4"),// 年
    CUSTOM("5");// 自定义

    private final String value;

    public String getValue() {
        return value;
    }

    PeriodTypeEnum(String value) {
        this.value = value;
    }

    /**
     * Returns the constant with the matching code, or null when the code is unknown or null.
     */
    public static PeriodTypeEnum getPeriodType(String value){
        PeriodTypeEnum[] periodTypeEnums = values();
        for (PeriodTypeEnum periodTypeEnum : periodTypeEnums) {
            if (periodTypeEnum.getValue().equals(value)) {
                return periodTypeEnum;
            }
        }
        return null;
    }

}
