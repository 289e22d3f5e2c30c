/*
 * Enumerates days 1 to 31 of a month, each with its plain number string as code and a multilingual
 * label such as "1日". The get lookup turns a stored code into its constant and falls back to the
 * first day, so callers never receive null. The codes have no leading zero, so "01" does not
 * match.
 */
package kd.epm.epbs.common.enums.model;

import kd.epm.epbs.common.enums.MultiLangEnumBridge;

public enum DayEnum {
    D01("1",new MultiLangEnumBridge("1日","DayEnum_1","epm-epbs-common")),
    D02("2",new MultiLangEnumBridge("2日","DayEnum_2","epm-epbs-common")),
    D03("3",new MultiLangEnumBridge("3日","DayEnum_3","epm-epbs-common")),
    D04("4",new MultiLangEnumBridge("4日","DayEnum_4","epm-epbs-common")),
    D05("5",new MultiLangEnumBridge("5日","DayEnum_5","epm-epbs-common")),
    D06("6",new MultiLangEnumBridge("6日","DayEnum_6","epm-epbs-common")),
    D07("7",new MultiLangEnumBridge("7日","DayEnum_7","epm-epbs-common")),
    D08("8",new MultiLangEnumBridge("8日","DayEnum_8","epm-epbs-common")),
    D09("9",new MultiLangEnumBridge("9日","DayEnum_9","epm-epbs-common")),
    D10("10",new MultiLangEnumBridge("10日","DayEnum_10","epm-epbs-common")),
    D11("11",new MultiLangEnumBridge("11日","DayEnum_11","epm-epbs-common")),
    D12("12",new MultiLangEnumBridge("12日","DayEnum_12","epm-epbs-common")),
    D13("13",new MultiLangEnumBridge("13日","DayEnum_13","epm-epbs-common")),
    D14("14",new MultiLangEnumBridge("14日","DayEnum_14","epm-epbs-common")),
    D15("15",new MultiLangEnumBridge("15日","DayEnum_15","epm-epbs-common")),
    D16("16",new MultiLangEnumBridge("16日","DayEnum_16","epm-epbs-common")),
    D17("17",new MultiLangEnumBridge("17日","DayEnum_17","epm-epbs-common")),
    D18("18",new MultiLangEnumBridge("18日","DayEnum_18","epm-epbs-common")),
    D19("19",new MultiLangEnumBridge("19日","DayEnum_19","epm-epbs-common")),
    D20("20",new MultiLangEnumBridge("20日","DayEnum_20","epm-epbs-common")),
    D21("21",new MultiLangEnumBridge("21日","DayEnum_21","epm-epbs-common")),
    D22("22",new MultiLangEnumBridge("22日","DayEnum_22","epm-epbs-common")),
    D23("23",new MultiLangEnumBridge("23日","DayEnum_23","epm-epbs-common")),
    D24("24",new MultiLangEnumBridge("24日","DayEnum_24","epm-epbs-common")),
    D25("25",new MultiLangEnumBridge("25日","DayEnum_25","epm-epbs-common")),
    D26("26",new MultiLangEnumBridge("26日","DayEnum_26","epm-epbs-common")),
    D27("27",new MultiLangEnumBridge("27日","DayEnum_27","epm-epbs-common")),
    D28("28",new MultiLangEnumBridge("28日","DayEnum_28","epm-epbs-common")),
    D29("29",new MultiLangEnumBridge("29日","DayEnum_29","epm-epbs-common")),
    D30("30",new MultiLangEnumBridge("30日","DayEnum_30","epm-epbs-common")),
    D31("31",new MultiLangEnumBridge("31日","DayEnum_31","epm-epbs-common")),
    ;

    /**
     * Code string equal to the day number, from "1" to "31". It is not final, but only the
     * constructor assigns it.
     */
    private String number;
    private MultiLangEnumBridge bridge;

    public String getNumber() {
        return number;
    }

    public MultiLangEnumBridge getBridge() {
        return bridge;
    }

    private DayEnum(String number, MultiLangEnumBridge bridge) {
        this.number = number;
        this.bridge = bridge;
    }

    /**
     * Scans the 31 constants in declaration order and returns the first whose code equals the
     * argument; for example "15" gives D15.
     */
    public static DayEnum get(String value) {
        DayEnum[] dayEnums = values();
        for (DayEnum dayEnum : dayEnums) {
            if (dayEnum.getNumber().equals(value)) {
                return dayEnum;
            }
        }
        // Any unmatched input lands here and yields D01 instead of null. That covers "0", "32",
        // "05" and null, so an invalid day quietly becomes day 1.
        return D01; // 默认1日
    }
}
