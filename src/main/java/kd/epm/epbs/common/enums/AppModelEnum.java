/*
 * Ties supported app types to an optional report type code and resolves each app's model form and
 * model-admin form entity names from the configuration context at call time. getByNumber maps an
 * app number to a constant, with EPBS as the default.
 */
package kd.epm.epbs.common.enums;

import kd.epm.epbs.common.annotation.AppMark;
import kd.epm.epbs.common.configuration.enums.AppConfigPropEnum;
import kd.epm.epbs.common.configuration.factory.ConfigurationContext;

@AppMark
public enum AppModelEnum {
    CM(AppTypeEnum.CM,"1"),
    RPT(AppTypeEnum.RPT,"2"),
    BGMD(AppTypeEnum.BGMD,"7"),
    EB(AppTypeEnum.EB,"4"),
    BG(AppTypeEnum.BG,"6"),
    EPBS(AppTypeEnum.EPBS,null),
    FAR(AppTypeEnum.FAR,null),
    FIDM(AppTypeEnum.FIDM,null),
    EMR(AppTypeEnum.EMR,null);

    private AppTypeEnum appType;
    private String reportType;

    AppModelEnum(AppTypeEnum appType, String reportType) {
        this.appType = appType;
        this.reportType = reportType;
    }

    public AppTypeEnum getAppType() {
        return appType;
    }

    /**
     * Nothing is cached here: each call asks ConfigurationContext for the MODEL_FORM property
     * keyed by this app's number.
     */
    public String getModelEntity() {
        return ConfigurationContext.INSTANCE.loadProp(appType.getAppNum(), AppConfigPropEnum.MODEL_FORM);
    }

    public String getModelPermEntity() {
        return ConfigurationContext.INSTANCE.loadProp(appType.getAppNum(), AppConfigPropEnum.MODEL_ADMIN_DISTRIBUTE_FORM);
    }

    /**
     * Null for EPBS, FAR, FIDM and EMR.
     */
    public String getReportType() {
        return reportType;
    }

    /**
     * Matches ignoring case, so "rpt" gives RPT. "bgm", which has an app type but no constant
     * here, and null both return EPBS.
     */
    public static AppModelEnum getByNumber(String appNumber) {
        AppModelEnum appModel = EPBS;
        for (AppModelEnum e : AppModelEnum.values()) {
            if (e.getAppType().getAppNum().equalsIgnoreCase(appNumber)) {
                appModel = e;
            }
        }
        return appModel;
    }
}
