/*
 * Classifies base data as standard base data, auxiliary data, model or custom by a string code,
 * which dimension records store in their "type" field. Lookup by code falls back to DATABASE, and
 * the eq methods accept either a code string or a constant.
 */
package kd.epm.epbs.common.enums;

import kd.bos.dataentity.entity.DynamicObject;

/**
 * @description: 基础资料类型枚举
 */
public enum BaseDataTypeEnum {
    DATABASE("1", new MultiLangEnumBridge("基础资料", "BaseDataTypeEnum_1", "epm-epbs-common")),
    ASSISTANTDATA("2", new MultiLangEnumBridge("辅助资料", "BaseDataTypeEnum_2", "epm-epbs-common")),
    MODEL("3", new MultiLangEnumBridge("模型", "BaseDataTypeEnum_3", "epm-epbs-common")),
    CUSTOM("4", new MultiLangEnumBridge("自定义", "BaseDataTypeEnum_4", "epm-epbs-common")),
    ;
    public final static String fieldname = "type";

    private final String code;
    private MultiLangEnumBridge name;

    BaseDataTypeEnum(String code, MultiLangEnumBridge name) {
        this.code = code;
        this.name = name;
    }

    public String getCode() {
        return code;
    }


    /**
     * Unknown or null codes return DATABASE, e.g. "4" gives CUSTOM and "9" gives DATABASE.
     */
    public static BaseDataTypeEnum getEnum(String code) {
        BaseDataTypeEnum[] data = values();
        for (int i = 0; i < data.length; i++) {
            BaseDataTypeEnum value = data[i];
            if (value.getCode().equals(code)) {
                return value;
            }
        }
        return DATABASE;
    }

    /**
     * DATABASE compares the input against DATABASE itself; every other constant compares against
     * its own code or identity.
     */
    public boolean eqScene(Object code) {
        if (DATABASE.eq(this)) {
            return DATABASE.eq(code);
        } else {
            return this.eq(code);
        }
    }

    /**
     * Reads the record's "type" string field; a null field value matches no constant.
     */
    public boolean eqScene(DynamicObject dimension) {
        String dimensionType = dimension.getString(fieldname);
        return eqScene(dimensionType);
    }

    /**
     * A String is compared with the code, so MODEL.eq("3") is true. Any other object must be the
     * same constant, so MODEL.eq(MODEL) is true while a non-String such as Integer 3 gives false.
     */
    public boolean eq(Object code) {
        if (code instanceof String) {
            return this.getCode().equals(code);
        }
        return this == code;
    }
}
