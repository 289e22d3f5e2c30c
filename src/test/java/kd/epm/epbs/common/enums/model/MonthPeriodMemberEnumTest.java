/*
 * Checks the start and end days that the period enum computes for a fiscal year, given the year,
 * start month and start day, including February month ends in leap and non-leap years.
 */
package kd.epm.epbs.common.enums.model;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.DisplayName;
import org.junit.jupiter.api.Test;

import kd.epm.epbs.common.util.DateBean;

class MonthPeriodMemberEnumTest {

    /**
     * Formats a DateBean as yyyy-MM-dd with zero padding, for example 2024-02-29.
     */
    private static String ymd(DateBean d) {
        return String.format("%d-%02d-%02d", d.getYear(), d.getMonth(), d.getDay());
    }

    @Test
    @DisplayName("U35 period start and end days of a fiscal year starting 1 April")
    void u35Periods() {
        // Fiscal 2023 starts on 1 April: Q1 runs 1 April to 30 June, Q4 starts 1 January 2024, and
        // M12 ends 31 March 2024.
        assertEquals("2023-04-01", ymd(MonthPeriodMemberEnum.Q1.getStartDay(2023, 4, 1)));
        assertEquals("2023-06-30", ymd(MonthPeriodMemberEnum.Q1.getEndDay(2023, 4, 1)));
        assertEquals("2024-01-01", ymd(MonthPeriodMemberEnum.Q4.getStartDay(2023, 4, 1)));
        assertEquals("2024-03-31", ymd(MonthPeriodMemberEnum.M12.getEndDay(2023, 4, 1)));
        // With start day 25, HY2 begins 25 October and ends 24 April 2024, the day before the next
        // year starts.
        assertEquals("2023-10-25", ymd(MonthPeriodMemberEnum.HY2.getStartDay(2023, 4, 25)));
        assertEquals("2024-04-24", ymd(MonthPeriodMemberEnum.HY2.getEndDay(2023, 4, 25)));
    }

    @Test
    void februaryEndFollowsTheTargetYear() {
        assertEquals("2023-02-28", ymd(MonthPeriodMemberEnum.M02.getEndDay(2023, 1, 1)));
        assertEquals("2024-02-29", ymd(MonthPeriodMemberEnum.M02.getEndDay(2024, 1, 1)));
        // 1900 is divisible by 100 but not 400, so its February has 28 days, while 2000 has 29.
        assertEquals("1900-02-28", ymd(MonthPeriodMemberEnum.M02.getEndDay(1900, 1, 1)));
        assertEquals("2000-02-29", ymd(MonthPeriodMemberEnum.M02.getEndDay(2000, 1, 1)));
        // a year starting 1 March ends on the last day of the next February
        assertEquals("2024-02-29", ymd(MonthPeriodMemberEnum.M12.getEndDay(2023, 3, 1)));
        // Fiscal 2024 starting in March ends in February 2025, which has 28 days.
        assertEquals("2025-02-28", ymd(MonthPeriodMemberEnum.Q4.getEndDay(2024, 3, 1)));
    }
}
