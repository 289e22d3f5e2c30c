/*
 * Relative year choices (previous, current and next), each with a stored code and a label. get
 * parses a code and defaults to the current year. getYear shifts a year number by the chosen
 * offset.
 */
package kd.epm.epbs.common.enums.model;

import kd.epm.epbs.common.enums.MultiLangEnumBridge;

public enum PeriodYearEnum {
    LAST_YEAR("1", new MultiLangEnumBridge("上年","PeriodYearEnum_1","epm-epbs-common")),
    CURRENT_YEAR("2", new MultiLangEnumBridge("当年","PeriodYearEnum_2","epm-epbs-common")),
    NEXT_YEAR("3", new MultiLangEnumBridge("次年","PeriodYearEnum_3","epm-epbs-common"));

    private final String value;
    private final MultiLangEnumBridge name;

    public String getValue() {
        return value;
    }

    public MultiLangEnumBridge getName() {
        return name;
    }

    PeriodYearEnum(String value, MultiLangEnumBridge name) {
        this.value = value;
        this.name = name;
    }

    public static PeriodYearEnum get(String value) {
        PeriodYearEnum[] periodYearEnums = values();
        for (PeriodYearEnum periodYearEnum : periodYearEnums) {
            if (periodYearEnum.getValue().equals(value)) {
                return periodYearEnum;
            }
        }
        // Unknown or null codes fall back to CURRENT_YEAR.
        return CURRENT_YEAR;
    }

    /**
     * Parses yearNumber and applies this constant's offset. With "2023", LAST_YEAR gives "2022",
     * CURRENT_YEAR "2023" and NEXT_YEAR "2024".
     */
    public String getYear(String yearNumber){
        String startYear = null;
        try {
            int year = Integer.parseInt(yearNumber);
            if(LAST_YEAR==this){
                startYear = String.valueOf(year - 1);
            }else if(CURRENT_YEAR==this){
                startYear = String.valueOf(year);
            }else if(NEXT_YEAR==this){
                startYear = String.valueOf(year + 1);
            }
        }catch (Exception e){
        }
        // If parsing fails, for example on null or "abc", the exception is swallowed and null is
        // returned.
        return startYear;
    }
}
