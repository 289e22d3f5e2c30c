/*
 * Two member reference kinds stored as "0" and "1", with no lookup from code to constant.
 */
package kd.epm.epbs.common.enums.model;

/**
 * 成员引用类型
 */
public enum MemberRefTypeEnum {

    // 加入成员
    ADDNEW("0"),

    // 引用成员
    REF("1");

    private final String value;

    public String getValue() {
        return value;
    }
    MemberRefTypeEnum(String value) {
        this.value = value;
    }
}
