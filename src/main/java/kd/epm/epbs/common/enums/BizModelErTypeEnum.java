/*
 * Defines field data types for business models, each with a localized label, a string code, a
 * column type name and a default value. Lookup by code falls back to STRING.
 */
package kd.epm.epbs.common.enums;

import java.math.BigDecimal;

public enum BizModelErTypeEnum {

    /**
     * Defaults per type are BigDecimal.ZERO for numbers, a single space for text, null for dates,
     * Integer 0 for integers and Long 0L for long integers.
     */
    NUMBER(new MultiLangEnumBridge("数字", "BizModelErTypeEnum_1", "epm-epbs-common"), "1", "decimal", BigDecimal.ZERO),
    STRING(new MultiLangEnumBridge("文本", "BizModelErTypeEnum_2", "epm-epbs-common"), "2", "varchar", " "),
    DATETIME(new MultiLangEnumBridge("日期", "BizModelErTypeEnum_3", "epm-epbs-common"), "3", "datetime", null),
    INTEGER(new MultiLangEnumBridge("整数", "BizModelErTypeEnum_4", "epm-epbs-common"), "4", "integer", 0),
    LONG(new MultiLangEnumBridge("长整数", "BizModelErTypeEnum_5", "epm-epbs-common"), "5", "long", 0L);
    private String code;
    private String dateType;
    private MultiLangEnumBridge desc;
    private Object defValue;

    public String getCode() {
        return code;
    }

    /**
     * These setters change the enum constant itself, so every user of that constant sees the new
     * value until it is set again.
     */
    public void setCode(String code) {
        this.code = code;
    }

    public String getDateType() {
        return dateType;
    }

    public MultiLangEnumBridge getDesc() {
        return desc;
    }

    public void setDesc(MultiLangEnumBridge desc) {
        this.desc = desc;
    }

    public void setDateType(String dateType) {
        this.dateType = dateType;
    }

    public Object getDefValue() {
        return defValue;
    }

    BizModelErTypeEnum(MultiLangEnumBridge desc, String code, String dateType, Object defValue) {
        this.code = code;
        this.dateType = dateType;
        this.desc = desc;
        this.defValue = defValue;
    }

    /**
     * Codes "1" to "5" map in order from NUMBER to LONG; null or any other code, e.g. "6", returns
     * STRING.
     */
    public static BizModelErTypeEnum getBizModelErTypeEnum(String code) {
        for (BizModelErTypeEnum typeEnum : BizModelErTypeEnum.values()) {
            if (typeEnum.getCode().equals(code)) {
                return typeEnum;
            }
        }
        return STRING;
    }

}
