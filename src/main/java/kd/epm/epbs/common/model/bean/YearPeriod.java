/*
 * Pairs a year id with a period id, optionally adding the year's number, as a serializable value.
 */
package kd.epm.epbs.common.model.bean;

import java.io.Serializable;

public class YearPeriod implements Serializable {
    private long yearId;
    private long periodId;
    private String yearNumber;
    /**
     * Leaves both ids at 0 and yearNumber null until the setters are called.
     */
    public  YearPeriod(){

    }

    /**
     * yearNumber stays null with this constructor.
     */
    public YearPeriod(long yearId,long periodId){
        this.yearId=yearId;
        this.periodId=periodId;
    }

    public YearPeriod(long yearId,long periodId,String yearNumber){
        this.yearId=yearId;
        this.periodId=periodId;
        this.yearNumber=yearNumber;
    }

    public void setYearId(long yearId) {
        this.yearId = yearId;
    }

    public void setPeriodId(long periodId) {
        this.periodId = periodId;
    }

    public void setYearNumber(String yearNumber) {
        this.yearNumber = yearNumber;
    }

    public long getYearId() {
        return yearId;
    }

    public long getPeriodId() {
        return periodId;
    }

    public String getYearNumber() {
        return yearNumber;
    }
}
