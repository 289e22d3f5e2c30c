/*
 * Models a twelve-month period tree of two half years, four quarters and twelve months. Each
 * member has a parent link and a half-open month range [startMonth, endMonth) counted from the
 * start of the year. getStartDay and getEndDay turn that range into dates measured from a year
 * start given as a month and day, so a year that starts on a date other than 1 January shifts
 * every member. Both do their arithmetic in the fixed year 2024 and then map the result onto the
 * requested year.
 */
package kd.epm.epbs.common.enums.model;

import java.time.LocalDate;

import kd.epm.epbs.common.enums.MultiLangEnumBridge;
import kd.epm.epbs.common.util.DateBean;
import kd.epm.epbs.common.util.DateTimeUtils;

public enum  MonthPeriodMemberEnum {
    /**
     * Each parent is declared before its children, so the constructor always receives a constant
     * that already exists. Half years have no parent and pass null.
     */
    HY1("HY1",0,6,null,new MultiLangEnumBridge("上半年","MonthPeriodMemberEnum_1","epm-epbs-common")),
    Q1("Q1",0,3,HY1,new MultiLangEnumBridge("1季度","MonthPeriodMemberEnum_2","epm-epbs-common")),
    M01("M01",0,1,Q1,new MultiLangEnumBridge("1月","MonthPeriodMemberEnum_3","epm-epbs-common")),
    M02("M02",1,2,Q1,new MultiLangEnumBridge("2月","MonthPeriodMemberEnum_4","epm-epbs-common")),
    M03("M03",2,3,Q1,new MultiLangEnumBridge("3月","MonthPeriodMemberEnum_5","epm-epbs-common")),
    Q2("Q2",3,6,HY1,new MultiLangEnumBridge("2季度","MonthPeriodMemberEnum_6","epm-epbs-common")),
    M04("M04",3,4,Q2,new MultiLangEnumBridge("4月","MonthPeriodMemberEnum_7","epm-epbs-common")),
    M05("M05",4,5,Q2,new MultiLangEnumBridge("5月","MonthPeriodMemberEnum_8","epm-epbs-common")),
    M06("M06",5,6,Q2,new MultiLangEnumBridge("6月","MonthPeriodMemberEnum_9","epm-epbs-common")),
    HY2("HY2",6,12,null,new MultiLangEnumBridge("下半年","MonthPeriodMemberEnum_10","epm-epbs-common")),
    Q3("Q3",6,9,HY2,new MultiLangEnumBridge("3季度","MonthPeriodMemberEnum_11","epm-epbs-common")),
    M07("M07",6,7,Q3,new MultiLangEnumBridge("7月","MonthPeriodMemberEnum_12","epm-epbs-common")),
    M08("M08",7,8,Q3,new MultiLangEnumBridge("8月","MonthPeriodMemberEnum_13","epm-epbs-common")),
    M09("M09",8,9,Q3,new MultiLangEnumBridge("9月","MonthPeriodMemberEnum_14","epm-epbs-common")),
    Q4("Q4",9,12,HY2,new MultiLangEnumBridge("4季度","MonthPeriodMemberEnum_15","epm-epbs-common")),
    M10("M10",9,10,Q4,new MultiLangEnumBridge("10月","MonthPeriodMemberEnum_16","epm-epbs-common")),
    M11("M11",10,11,Q4,new MultiLangEnumBridge("11月","MonthPeriodMemberEnum_17","epm-epbs-common")),
    M12("M12",11,12,Q4,new MultiLangEnumBridge("12月","MonthPeriodMemberEnum_18","epm-epbs-common")),;

    private String number;
    /**
     * Month offsets from the year start. M03 runs from 2 to 3, Q2 from 3 to 6, and HY2 from 6 to
     * 12.
     */
    private int startMonth;
    private int endMonth;
    private MultiLangEnumBridge bridge;
    /**
     * The half year or quarter that contains this member; null only for HY1 and HY2.
     */
    private MonthPeriodMemberEnum parent;

    public String getNumber() {
        return number;
    }

    public MultiLangEnumBridge getBridge() {
        return bridge;
    }

    public MonthPeriodMemberEnum getParent() {
        return parent;
    }

    /**
     * 开始月份
     */
    public int getStartMonth() {
        return startMonth;
    }

    /**
     * 结束月份
     */
    public int getEndMonth() {
        return endMonth;
    }

    private MonthPeriodMemberEnum(String number, int startMonth, int endMonth, MonthPeriodMemberEnum parent, MultiLangEnumBridge bridge) {
        this.number = number;
        this.bridge = bridge;
        this.parent = parent;
        this.startMonth = startMonth;
        this.endMonth = endMonth;
    }

    /**
     * 获取该时间段的开始日期
     */
    public DateBean getStartDay(int year, int month, int day) {
        // 闰年
        LocalDate date = LocalDate.of(2024, month, day);
        // Because 2024 is a leap year, a start day of 29 February is accepted; a day that does not
        // exist in the month, such as 31 April, makes LocalDate.of throw. Example: a year starting
        // 1 April with Q4 adds 9 months, giving 1 January 2025. The month and day are read from
        // that date.
        LocalDate localDate = date.plusMonths(getStartMonth());
        int monthValue = localDate.getMonthValue();
        int dayOfMonth = localDate.getDayOfMonth();
        // 跨年
        if (localDate.getYear() > 2024) {
            year = year + 1;
        }
        return new DateBean(year, monthValue, dayOfMonth);
    }

    /**
     * 获取该时间段的结束日期
     */
    public DateBean getEndDay(int year, int month, int day) {
        // The end date is the day before the next offset begins. With a 1 January start, M01 gives
        // 1 February minus one day, which is 31 January.
        LocalDate date = LocalDate.of(2024, month, day);
        LocalDate localDate = date.plusMonths(getEndMonth());
        localDate = localDate.minusDays(1);
        // Adjusting the year and building the DateBean are left to
        // DateTimeUtils.endDateToDateBean, which also receives the original start day.
        return DateTimeUtils.endDateToDateBean(localDate, year, day);
    }

}
