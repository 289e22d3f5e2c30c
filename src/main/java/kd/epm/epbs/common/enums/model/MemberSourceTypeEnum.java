/*
 * Records where a member came from, using the codes "0" to "3". A stored code can be converted
 * back to its constant.
 */
package kd.epm.epbs.common.enums.model;

/**
 * 成员的来源类型
 */
public enum MemberSourceTypeEnum {
    // 加入成员
    ADDNEW("0"),

    // 系统导入
    SYSIMPORT("1"),

    // 文件导入
    FILEIMPORT("2"),

    // 预置数据
    PRESET("3");

    private String value;
    MemberSourceTypeEnum(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    /**
     * Returns null for any code outside "0" to "3" and for null input, so callers must handle a
     * missing source.
     */
    public static MemberSourceTypeEnum getMemberSourceType(String value) {
        MemberSourceTypeEnum[] memberSourceTypeEnums = values();
        for (MemberSourceTypeEnum memberSourceTypeEnum : memberSourceTypeEnums) {
            if (memberSourceTypeEnum.getValue().equals(value)) {
                return memberSourceTypeEnum;
            }
        }
        return null;
    }
}
