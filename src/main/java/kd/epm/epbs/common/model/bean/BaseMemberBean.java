/*
 * Holds one base member of a dimension, filled through protected setters during loading and read
 * through public getters. Description and short name are locale strings that fill in lazily. When
 * the current language has no entry, the member's row in the dimension type's base member entity
 * is queried by id. If that finds nothing, the "GLang" entry is used. For period members, start
 * and end year, month and day are kept as codes and turned into localized date text through enum
 * lookups and a resource pattern, optionally resolved against a concrete year number with a 29
 * February correction.
 */
package kd.epm.epbs.common.model.bean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.ILocaleString;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.lang.Lang;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.epm.epbs.common.enums.DataTypeEnum;
import kd.epm.epbs.common.enums.model.DayEnum;
import kd.epm.epbs.common.enums.model.MemberSourceTypeEnum;
import kd.epm.epbs.common.enums.model.MonthEnum;
import kd.epm.epbs.common.enums.model.PeriodYearEnum;
import kd.epm.epbs.common.util.DateTimeUtils;

/**
 * description: 维度成员基类 <br>
 */

public class BaseMemberBean {

    /**
     * Primary key of the member row, also used as the filter value by the lazy description and
     * short name queries.
     */
    private long id;
    private MemberSourceTypeEnum sourceType;
    /**
     * Text per language name; getDesc adds a queried value under the current language, so later
     * reads in that language skip the query.
     */
    private ILocaleString desc;
    private ILocaleString shortName;
    /**
     * Supplies the entity name for the lazy queries, so it must be set before getDesc or
     * getShortName need to query.
     */
    private DimTypeBean dimTypeBean;
    private DataTypeEnum dataType;

    /**
     * The start and end fields are filled by the factory only for period dimensions; the date
     * methods need them set.
     */
    private PeriodYearEnum startYear;
    private String startMonth;
    private String startDay;
    private PeriodYearEnum endYear;
    private String endMonth;
    private String endDay;

    // 此成员在哪些树中被标记了
    private List<Long> treeMemberIds = new ArrayList<>(10);


    public long getId() {
        return id;
    }

    protected void setId(long id) {
        this.id = id;
    }

    /**
     * Free-form data keyed by string; getExtData hands out this same map, so writes by callers
     * land here.
     */
    private Map<String, Object> extData = new HashMap<>(16);

    public MemberSourceTypeEnum getSourceType() {
        return sourceType;
    }

    protected void setSourceType(MemberSourceTypeEnum sourceType) {
        this.sourceType = sourceType;
    }

    /**
     * Returns null when no locale string was set. Otherwise it reads the entry for
     * Lang.get().name(). If that entry is absent, it queries the "description" field of this
     * member's row, and a non-null result is stored back. If the result is still null, the "GLang"
     * entry is returned. Example: desc filled under one language and read under another triggers
     * one query.
     */
    public String getDesc() {
        if (desc != null) {
            String localeValue = (String) desc.computeIfAbsent(Lang.get().name(), language -> {
                DynamicObject dynamicObject = QueryServiceHelper.queryOne(dimTypeBean.getBaseMemberModel(),
                        "description", new QFilter("id", "=",
                                this.getId()).toArray());
                if (dynamicObject != null) {
                    return dynamicObject.getString("description");
                }
                return null;
            });

            if (localeValue == null && null != desc) {
                localeValue = (String) desc.get("GLang");
            }

            return localeValue;
        }

        return null;

    }

    protected void setDesc(ILocaleString desc) {
        this.desc = desc;
    }

    /**
     * Same steps as getDesc, applied to the "shortname" field of the member row and the shortName
     * locale string.
     */
    public String getShortName() {
        if (shortName != null) {
            String localeValue = (String) shortName.computeIfAbsent(Lang.get().name(), language -> {
                DynamicObject dynamicObject = QueryServiceHelper.queryOne(dimTypeBean.getBaseMemberModel(),
                        "shortname", new QFilter("id", "=",
                                this.getId()).toArray());
                if (dynamicObject != null) {
                    return dynamicObject.getString("shortname");
                }
                return null;
            });
            if (localeValue == null && null != shortName) {
                localeValue = (String) shortName.get("GLang");
            }
            return localeValue;
        }
        return null;
    }

    protected void setShortName(ILocaleString shortName) {
        this.shortName = shortName;
    }

    public DataTypeEnum getDataType() {
        return dataType;
    }

    protected void setDataType(DataTypeEnum dataType) {
        this.dataType = dataType;
    }

    /**
     * 获取扩展数据
     */
    public Map<String, Object> getExtData() {
        return extData;
    }

    /**
     * 设置额外数据
     */
    public void setExtData(String key, Object data) {
        // Replaces any value already stored under the same key.
        extData.put(key, data);
    }


    /**
     * 获取是否是系统预设成员
     */
    public boolean isPreset() {
        // Returns false when sourceType is null as well as for any non-preset source.
        return MemberSourceTypeEnum.PRESET == sourceType;
    }

    public PeriodYearEnum getStartYear() {
        return startYear;
    }

    protected void setStartYear(PeriodYearEnum startYear) {
        this.startYear = startYear;
    }

    public String getStartMonth() {
        return startMonth;
    }

    protected void setStartMonth(String startMonth) {
        this.startMonth = startMonth;
    }

    public String getStartDay() {
        return startDay;
    }

    protected void setStartDay(String startDay) {
        this.startDay = startDay;
    }

    public PeriodYearEnum getEndYear() {
        return endYear;
    }

    protected void setEndYear(PeriodYearEnum endYear) {
        this.endYear = endYear;
    }

    public String getEndMonth() {
        return endMonth;
    }

    protected void setEndMonth(String endMonth) {
        this.endMonth = endMonth;
    }

    public String getEndDay() {
        return endDay;
    }

    protected void setEndDay(String endDay) {
        this.endDay = endDay;
    }

    /**
     * Joins the year name, month text and day text with the "%1$s %2$s %3$s" resource pattern
     * keyed BaseMemberBean_1. The stored day is used as is, with no leap-year check, unlike the
     * YearPeriod overload.
     */
    public String getStartDate() {

        MonthEnum month = MonthEnum.get(getStartMonth());
        DayEnum day = DayEnum.get(getStartDay());

        return String.format(
                ResManager.loadKDString("%1$s %2$s %3$s", "BaseMemberBean_1", "epm-epbs-common"),
                this.getStartYear().getName().getLocaleString(),
                month.getBridge().getLocaleString(),
                day.getBridge().getLocaleString()
        );
    }

    /**
     * Returns the held list itself, so callers see and make changes to it.
     */
    public List<Long> getTreeMemberIds() {
        return treeMemberIds;
    }

    protected void setTreeMemberIds(List<Long> treeMemberIds) {
        this.treeMemberIds = treeMemberIds;
    }

    // 只能初始化的时候用
    protected void addTreeMemberId(Long treeMemberId) {
        // Appends to whichever list is currently held, including one installed by
        // setTreeMemberIds.
        this.treeMemberIds.add(treeMemberId);
    }

    /**
     * Same formatting as getStartDate, applied to the end year, month and day codes.
     */
    public String getEndDate() {
        MonthEnum month = MonthEnum.get(getEndMonth());
        DayEnum day = DayEnum.get(getEndDay());


        return String.format(
                ResManager.loadKDString("%1$s %2$s %3$s", "BaseMemberBean_1", "epm-epbs-common"),
                this.getEndYear().getName().getLocaleString(),
                month.getBridge().getLocaleString(),
                day.getBridge().getLocaleString()
        );
    }

    /**
     * Resolves the start year code to a year string through PeriodYearEnum.getYear with the
     * period's year number. It then corrects the day for that year before formatting with the
     * BaseMemberBean_2 pattern, which puts the year before the 年 suffix. Example: month "2", day
     * "29", year resolving to "2023" gives day "28".
     */
    public String getStartDate(YearPeriod yearPeriod) {
        MonthEnum month = MonthEnum.get(getStartMonth());
        String year = this.getStartYear().getYear(yearPeriod.getYearNumber());
        DayEnum day = DayEnum.get(getRealDay(year, getStartMonth(), getStartDay()));

        return String.format(
                ResManager.loadKDString("%1$s年 %2$s %3$s", "BaseMemberBean_2", "epm-epbs-common"),
                year,
                month.getBridge().getLocaleString(),
                day.getBridge().getLocaleString()
        );
    }

    /**
     * Mirror of getStartDate(YearPeriod) for the end fields: the end year code is resolved against
     * the same period year number, and the end day is corrected for that year.
     */
    public String getEndDate(YearPeriod yearPeriod) {
        MonthEnum month = MonthEnum.get(getEndMonth());
        String year = this.getEndYear().getYear(yearPeriod.getYearNumber());
        DayEnum day = DayEnum.get(getRealDay(year, getEndMonth(), getEndDay()));

        return String.format(
                ResManager.loadKDString("%1$s年 %2$s %3$s", "BaseMemberBean_2", "epm-epbs-common"),
                year,
                month.getBridge().getLocaleString(),
                day.getBridge().getLocaleString()
        );
    }

    /**
     * Description：获取真实的日期：解决闰年的二月日期加减的问题
     *
     * @param realDay    传过来的日
     */
    private String getRealDay(String yearNumber, String month, String realDay) {
        // A year that is not an integer leaves the day as passed, because the exception is
        // swallowed.
        try {
            if (!DateTimeUtils.isLeapYear(Integer.parseInt(yearNumber))) {
                // The test reads the month and day passed in. So month "2", day "29" in a year
                // that is not a leap year is shown as day 28.
                if ("2".equals(month) && "29".equals(realDay)) {
                    realDay = "28";
                }
            }
        } catch (Exception e) {
            // do nothing
        }
        // Either the day as passed or "28" after the non-leap-year correction.
        return realDay;
    }

    public DimTypeBean getDimTypeBean() {
        return dimTypeBean;
    }

    protected void setDimTypeBean(DimTypeBean dimTypeBean) {
        this.dimTypeBean = dimTypeBean;
    }
}
