/*
 * Two result states, each pairing a fixed code ("success" or "fail") with a MultiLangEnumBridge;
 * getName loads the localized name from the bridge on every call rather than storing the text.
 */
package kd.epm.epbs.common.enums.status;

import kd.epm.epbs.common.enums.MultiLangEnumBridge;

/**
 * 结果状态枚举
 *
 */
public enum ResultStatusEnum {
    /**
     * 成功
     */
    SUCCESS("success", new MultiLangEnumBridge("成功",
            "ResultStatusEnum_1","epm-epbs-common")),
    /**
     * 失败
     */
    FAIL("fail", new MultiLangEnumBridge("失败",
            "ResultStatusEnum_2","epm-epbs-common"));
    private String code;
    private MultiLangEnumBridge bridge;

    ResultStatusEnum(String code, MultiLangEnumBridge bridge) {
        this.code = code;
        this.bridge = bridge;
    }

    /**
     * Returns the plain code string, independent of the language the name is loaded in.
     */
    public String getCode() {
        return this.code;
    }

    public String getName() {
        return this.bridge.loadKDString();
    }
}
