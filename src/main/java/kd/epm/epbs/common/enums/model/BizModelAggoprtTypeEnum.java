/*
 * Lists the aggregation types of a business model, each pairing a multilingual label with a stored
 * code from "1" to "3". A stored code can be turned back into its constant.
 */
package kd.epm.epbs.common.enums.model;

import kd.epm.epbs.common.enums.MultiLangEnumBridge;

public enum BizModelAggoprtTypeEnum {

    NONE(new MultiLangEnumBridge("忽略（~）","BizModelAggoprtTypeEnum_1","epm-epbs-common"), "1"),
    TOTAL(new MultiLangEnumBridge("合计","BizModelAggoprtTypeEnum_2","epm-epbs-common"), "2"),
    FOLLOW(new MultiLangEnumBridge("成员聚合算法","BizModelAggoprtTypeEnum_3","epm-epbs-common"), "3");

    private final MultiLangEnumBridge name;
    private final String value;

    public MultiLangEnumBridge getName(){
        return this.name;
    }
    /**
     * The label comes before the code here, the reverse of AggoprtEnum, so take care with argument
     * order when adding constants.
     */
    BizModelAggoprtTypeEnum(MultiLangEnumBridge  name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    /**
     * Returns the constant whose code equals the argument. An unknown code such as "4" yields
     * null, and so does a null argument.
     */
    public static BizModelAggoprtTypeEnum getBizModelAggoprtType(String value) {
        BizModelAggoprtTypeEnum[] bizModelAggoprtTypes = values();
        for (BizModelAggoprtTypeEnum bizModelAggoprtType : bizModelAggoprtTypes) {
            if (bizModelAggoprtType.getValue().equals(value)) {
                return bizModelAggoprtType;
            }
        }
        return null;
    }
}
