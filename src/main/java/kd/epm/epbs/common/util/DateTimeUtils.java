/*
 * Gregorian date helpers: a leap-year test, and a mapping of an end date onto a target year that
 * uses the test for late February.
 */
package kd.epm.epbs.common.util;

import java.time.LocalDate;

public class DateTimeUtils {

    /**
     * 是否闰年（公历）
     */
    public static boolean isLeapYear(int year) {
        // A year divisible by 4 but not by 100, or divisible by 400, is a leap year: 2024 and 2000
        // are leap years, 1900 is not.
        return (year % 4 == 0 && year % 100 != 0) || year % 400 == 0;
    }

    /**
     * 将基准年 2024 中算出的结束日期换算到指定年份：跨过 2024 年时取下一年。
     * 2 月末（29 日，或开始日为 1 日时的月末）按目标年是否闰年取 29 日或 28 日
     */
    public static DateBean endDateToDateBean(LocalDate end, int year, int day) {
        // An end date past 2024, such as 2025-01-31 with year 2030, lands in the following year,
        // 2031.
        if (end.getYear() > 2024) {
            year = year + 1;
        }
        int endDay = end.getDayOfMonth();
        // With end 2024-02-29 and year 2025, the target year is not a leap year, so the day
        // becomes 28.
        if (end.getMonthValue() == 2 && (endDay == 29 || day == 1)) {
            endDay = isLeapYear(year) ? 29 : 28;
        }
        return new DateBean(year, end.getMonthValue(), endDay);
    }
}
