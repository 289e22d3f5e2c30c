/*
 * ETL job statuses, each keyed by a one-character code and given a multi-language name. The codes
 * are the digits 0 to 8 and the letters C, R, S, F and X. Static lookups by code return the
 * constant, report whether it exists, or return its name, which getName loads as localized text on
 * each call.
 */
package kd.epm.epdm.common.enums;

import kd.epm.epbs.common.enums.MultiLangEnumBridge;

public enum ETLStatusEnum {

    Draft("0",
            new MultiLangEnumBridge("草稿",
            "ETLStatusEnum_1", "epm-epbs-common")),
    ToBeDeployed("1",
            new MultiLangEnumBridge("待部署",
            "ETLStatusEnum_2", "epm-epbs-common")),
    Deployed("2",
            new MultiLangEnumBridge("已部署",
            "ETLStatusEnum_3", "epm-epbs-common")),
    ToBeRunning("3",
            new MultiLangEnumBridge("待启动",
            "ETLStatusEnum_4", "epm-epbs-common")),
    Running("4",
            new MultiLangEnumBridge("运行中",
            "ETLStatusEnum_5", "epm-epbs-common")),
    Error("5",
            new MultiLangEnumBridge("运行异常",
            "ETLStatusEnum_6", "epm-epbs-common")),
    Stopped("6",
            new MultiLangEnumBridge("已停止",
            "ETLStatusEnum_7", "epm-epbs-common")),
    Stopping("7",
            new MultiLangEnumBridge("停止中",
            "ETLStatusEnum_8", "epm-epbs-common")),
    RUN_COMPLETE("8",
            new MultiLangEnumBridge("运行完成",
                    "ETLStatusEnum_9", "epm-epbs-common")),
    RUN_C("C",
            new MultiLangEnumBridge("创建",
                    "ETLStatusEnum_10", "epm-epbs-common")),
    RUN_R("R",
            new MultiLangEnumBridge("执行中",
                    "ETLStatusEnum_11", "epm-epbs-common")),
    RUN_S("S",
            new MultiLangEnumBridge("结束",
                    "ETLStatusEnum_12", "epm-epbs-common")),
    RUN_F("F",
            new MultiLangEnumBridge("失败",
                    "ETLStatusEnum_13", "epm-epbs-common")),
    RUN_X("X",
            new MultiLangEnumBridge("撤销",
                    "ETLStatusEnum_14", "epm-epbs-common"));

    /**
     * Exact, case-sensitive match on the code; null and unknown codes both return null, so callers
     * cannot tell the two apart.
     */
    public static ETLStatusEnum getByNumber(String number) {
        if (null == number) {
            return null;
        }
        for (ETLStatusEnum s : ETLStatusEnum.values()) {
            if (s.getNumber().equals(number)) {
                return s;
            }
        }
        return null;
    }

    /**
     * Same scan as getByNumber, but it reports presence: "c" gives false because only upper-case
     * "C" exists.
     */
    public static boolean numberExists(String number) {
        if (null == number) {
            return false;
        }
        for (ETLStatusEnum s : ETLStatusEnum.values()) {
            if (s.getNumber().equals(number)) {
                return true;
            }
        }
        return false;
    }

    /**
     * There is no null guard, but equals(null) is false for every code, so null also falls through
     * to the literal "unknown", which is not localized.
     */
    public static String getName(String number){
        for (ETLStatusEnum status: ETLStatusEnum.values()) {
            if (status.getNumber().equals(number)) {
                return status.getName();
            }
        }
        return "unknown";
    }


    /**
     * Code the lookups compare against; every constant has a different one.
     */
    private final String number;
    private final MultiLangEnumBridge name;

    ETLStatusEnum(String number,MultiLangEnumBridge name) {
        this.number = number;
        this.name = name;
    }

    public String getNumber() {
        return number;
    }

    public String getName() {
        return name.loadKDString();
    }
}
