/*
 * Months 1 to 12 with unpadded number codes and multilingual labels. The get method maps a code to
 * its month and defaults to January.
 */
package kd.epm.epbs.common.enums.model;

import kd.epm.epbs.common.enums.MultiLangEnumBridge;

public enum  MonthEnum {
    /**
     * These label keys are the same ones MonthPeriodMemberEnum uses for its month members, so a
     * month shows the same translation in both enums.
     */
    M01("1", new MultiLangEnumBridge("1月","MonthPeriodMemberEnum_3","epm-epbs-common")),
    M02("2", new MultiLangEnumBridge("2月","MonthPeriodMemberEnum_4","epm-epbs-common")),
    M03("3", new MultiLangEnumBridge("3月","MonthPeriodMemberEnum_5","epm-epbs-common")),
    M04("4", new MultiLangEnumBridge("4月","MonthPeriodMemberEnum_7","epm-epbs-common")),
    M05("5", new MultiLangEnumBridge("5月","MonthPeriodMemberEnum_8","epm-epbs-common")),
    M06("6", new MultiLangEnumBridge("6月","MonthPeriodMemberEnum_9","epm-epbs-common")),
    M07("7", new MultiLangEnumBridge("7月","MonthPeriodMemberEnum_12","epm-epbs-common")),
    M08("8", new MultiLangEnumBridge("8月","MonthPeriodMemberEnum_13","epm-epbs-common")),
    M09("9", new MultiLangEnumBridge("9月","MonthPeriodMemberEnum_14","epm-epbs-common")),
    M10("10", new MultiLangEnumBridge("10月","MonthPeriodMemberEnum_16","epm-epbs-common")),
    M11("11", new MultiLangEnumBridge("11月","MonthPeriodMemberEnum_17","epm-epbs-common")),
    M12("12", new MultiLangEnumBridge("12月","MonthPeriodMemberEnum_18","epm-epbs-common"));

    private String number;
    private MultiLangEnumBridge bridge;

    public String getNumber() {
        return number;
    }

    public MultiLangEnumBridge getBridge() {
        return bridge;
    }

    private MonthEnum(String number, MultiLangEnumBridge bridge) {
        this.number = number;
        this.bridge = bridge;
    }

    /**
     * Matches the argument against the codes "1" to "12". Padded or prefixed input such as "01" or
     * "M01" does not match.
     */
    public static MonthEnum get(String value) {
        MonthEnum[] values = values();
        for (MonthEnum item : values) {
            if (item.getNumber().equals(value)) {
                return item;
            }
        }
        // Unknown or null values return M01; for example "13" gives January, so a bad month never
        // comes back as null.
        return MonthEnum.M01; // 默认1月
    }
}
