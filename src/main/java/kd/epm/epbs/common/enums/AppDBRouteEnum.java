/*
 * Maps application codes to database routes, each with a localized label; getDbRouteByApp resolves
 * an app code by constant name and falls back to the EPBS route.
 */
package kd.epm.epbs.common.enums;

import kd.bos.db.DBRoute;

/**
 * @description: 数据库编码枚举
 */
public enum AppDBRouteEnum {
    EPM(new MultiLangEnumBridge("预算", "AppDBRouteEnum_1", "epm-epbs-common"), DBRoute.of("epm")),
    EPBS(new MultiLangEnumBridge("企业绩效基础服务", "AppDBRouteEnum_2", "epm-epbs-common"), DBRoute.of("epm")),
    SYS(new MultiLangEnumBridge("系统服务", "AppDBRouteEnum_3", "epm-epbs-common"), DBRoute.of("sys")),
    EMR(new MultiLangEnumBridge("管理报告", "AppDBRouteEnum_4", "epm-epbs-common"), DBRoute.of("epm")),
    BCM(new MultiLangEnumBridge("合并报表", "AppDBRouteEnum_5", "epm-epbs-common"), DBRoute.of("bcm")),

    ;
    private final MultiLangEnumBridge name;
    private final DBRoute dbRoute;


    AppDBRouteEnum(MultiLangEnumBridge name, DBRoute dbRoute) {
        this.name = name;
        this.dbRoute = dbRoute;
    }

    public String getDesc() {
        return name.loadKDString();
    }

    public DBRoute getDbRoute() {
        return dbRoute;
    }

    /**
     * Matches the constant name ignoring case, so "bcm" yields the "bcm" route and "sys" the "sys"
     * route. A null, unknown or unlisted code such as "far" falls through to EPBS, whose route is
     * "epm".
     */
    public static DBRoute getDbRouteByApp(String app) {

        for (AppDBRouteEnum appDBRouteEnum : AppDBRouteEnum.values()) {
            if (appDBRouteEnum.name().equalsIgnoreCase(app)) {
                return appDBRouteEnum.dbRoute;
            }
        }
        return EPBS.dbRoute;
    }
}
