/*
 * Maps stored codes for aggregation operators to constants: add is "1", subtract "2" and skip "5".
 * Each constant also carries a multilingual display label.
 */
package kd.epm.epbs.common.enums.model;

import kd.epm.epbs.common.enums.MultiLangEnumBridge;

/**
 * 聚合运算符
 */
public enum AggoprtEnum {

    ADD("1", new MultiLangEnumBridge("加(+)", "AggoprtEnum_1", "epm-epbs-common")),
    SUB("2", new MultiLangEnumBridge("减(-)", "AggoprtEnum_2", "epm-epbs-common")),
    SKIP("5", new MultiLangEnumBridge("忽略(~)", "AggoprtEnum_3", "epm-epbs-common"));

    private final String value;
    private final MultiLangEnumBridge name;

    public MultiLangEnumBridge getName(){
        return this.name;
    }

    public String getValue() {
        return value;
    }

    AggoprtEnum(String value, MultiLangEnumBridge name) {
        this.value = value;
        this.name = name;
    }

    /**
     * Scans every constant and compares its stored code with the argument. It returns null when
     * nothing matches; for example "3" or "4" give null. A null argument also gives null, because
     * the constant's code is the receiver of equals.
     */
    public static AggoprtEnum getAggport(String value) {
        AggoprtEnum[] aggoprtEnums = values();
        for (AggoprtEnum aggoprtEnum : aggoprtEnums) {
            if (aggoprtEnum.getValue().equals(value)) {
                return aggoprtEnum;
            }
        }
        return null;
    }
}
