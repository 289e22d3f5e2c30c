/*
 * Holds one view of a dimension as ViewFactory fills it: its group, default flag and scope, plus,
 * for period views, a period type and a start and end given as month and day.
 */
package kd.epm.epbs.common.model.bean;

import kd.epm.epbs.common.enums.model.PeriodTypeEnum;
import kd.epm.epbs.common.enums.model.ViewScopeEnum;

public class ViewBean extends BaseBean{

    /**
     * Set from the view row's parent_id.
     */
    private long groupId;
    private long dimensionId;

    private boolean isDefault;
    private ViewScopeEnum viewScopeEnum;
    private PeriodTypeEnum periodTypeEnum;
    /**
     * These four stay 0 for struct views, whose rows carry no start or end.
     */
    private int startMonth;
    private int startDay;
    private int endMonth;
    private int endDay;


    public long getDimensionId() {
        return dimensionId;
    }

    /**
     * Takes a boxed Long that is unboxed on assignment, so passing null throws
     * NullPointerException.
     */
    protected void setDimensionId(Long dimensionId) {
        this.dimensionId = dimensionId;
    }

    public long getGroupId() {
        return groupId;
    }

    protected void setGroupId(Long groupId) {
        this.groupId = groupId;
    }

    public boolean isDefault() {
        return isDefault;
    }

    /**
     * The setters are protected, so only subclasses and code in this package, such as ViewFactory,
     * can fill the bean.
     */
    protected void setDefault(boolean aDefault) {
        isDefault = aDefault;
    }

    public ViewScopeEnum getViewScopeEnum() {
        return viewScopeEnum;
    }

    protected void setViewScopeEnum(ViewScopeEnum viewScopeEnum) {
        this.viewScopeEnum = viewScopeEnum;
    }

    public PeriodTypeEnum getPeriodTypeEnum() {
        return periodTypeEnum;
    }

    protected void setPeriodTypeEnum(PeriodTypeEnum periodTypeEnum) {
        this.periodTypeEnum = periodTypeEnum;
    }

    public int getStartMonth() {
        return startMonth;
    }

    protected void setStartMonth(int startMonth) {
        this.startMonth = startMonth;
    }

    public int getStartDay() {
        return startDay;
    }

    protected void setStartDay(int startDay) {
        this.startDay = startDay;
    }

    public int getEndMonth() {
        return endMonth;
    }

    protected void setEndMonth(int endMonth) {
        this.endMonth = endMonth;
    }

    public int getEndDay() {
        return endDay;
    }

    protected void setEndDay(int endDay) {
        this.endDay = endDay;
    }
}
