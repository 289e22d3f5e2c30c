/*
 * Immutable year, month and day triple set once by the constructor, with the values kept as given
 * and no range checks.
 */
package kd.epm.epbs.common.util;

/**
 * 年月日
 */
public class DateBean {

    private final int year;

    private final int month;

    private final int day;

    public DateBean(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }
}
