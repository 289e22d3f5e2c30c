/*
 * Three business model kinds stored as the codes "1", "2" and "3".
 */
package kd.epm.epbs.common.enums.model;

/**
 * 业务模型类型，与存储值相互转换
 */
public enum BizModelTypeEnum {

    MUITL("1"),
    RELATION("2"),
    INDICATOR("3");

    private final String value;

    public String getValue() {
        return value;
    }

    BizModelTypeEnum(String value) {
        this.value = value;
    }

    /**
     * Finds the constant whose code equals the argument. Unknown or null codes return null rather
     * than a default.
     */
    public static BizModelTypeEnum getBizModelType(String value) {
        BizModelTypeEnum[] bizModelTypeEnums = values();
        for (BizModelTypeEnum bizModelTypeEnum : bizModelTypeEnums) {
            if (bizModelTypeEnum.getValue().equals(value)) {
                return bizModelTypeEnum;
            }
        }
        return null;
    }
}
