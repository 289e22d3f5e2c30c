/*
 * Enable/disable status exposed three ways: a localized description, a string code ("1" for
 * enabled, "0" for disabled) and a boolean. The static helpers build the MultiLangEnumBridge
 * objects when the constants are created, and getDesc loads the text from them on each call.
 */
package kd.epm.epbs.common.enums.status;

import kd.epm.epbs.common.enums.MultiLangEnumBridge;

/**
 * 业务级别的状态：启用、禁用
 *
 */
public enum StatusEnum {
    ENABLE(getEnableDesc(), "1", true),
    DISABLE(getDisableDesc(), "0", false);

    private final MultiLangEnumBridge desc;
    private final String code;
    private final boolean value;

    private static MultiLangEnumBridge getEnableDesc() {
        return new MultiLangEnumBridge("启用",
                "StatusEnum_1","epm-epbs-common");
    }

    private static MultiLangEnumBridge getDisableDesc() {
        return new MultiLangEnumBridge("禁用",
                "StatusEnum_2","epm-epbs-common");
    }

    StatusEnum(MultiLangEnumBridge desc, String code, boolean value) {
        this.desc = desc;
        this.code = code;
        this.value = value;
    }


    public String getDesc() {
        return this.desc.loadKDString();
    }

    public String getCode() {
        return this.code;
    }

    /**
     * True only for ENABLE, matching the "1" code.
     */
    public boolean getValue() {
        return this.value;
    }
}
