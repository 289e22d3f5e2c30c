/*
 * Names the ways a dimension enters a business model, each with a multilingual label and a stored
 * code from "1" to "3". Unlike most enums in this package it has no lookup from code back to
 * constant.
 */
package kd.epm.epbs.common.enums.model;

import kd.epm.epbs.common.enums.MultiLangEnumBridge;

public enum BizModelCreateTypeEnum {

    ADDDMIN(new MultiLangEnumBridge("新增维度","BizModelCreateTypeEnum_1","epm-epbs-common"), "1"),
    SELECTDIM(new MultiLangEnumBridge("选入维度","BizModelCreateTypeEnum_2","epm-epbs-common"), "2"),
    BUSINESSDIM(new MultiLangEnumBridge("业务模型维度","BizModelCreateTypeEnum_3","epm-epbs-common"), "3");

    private final MultiLangEnumBridge name;
    private final String value;

    public MultiLangEnumBridge getName() {
        return this.name;
    }

    BizModelCreateTypeEnum(MultiLangEnumBridge name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
