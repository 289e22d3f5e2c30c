/*
 * Shared constants for the epbs app: the app name, a cache key marker "_epbs.", an OLAP service
 * path, and a database route named "epm".
 */
package kd.epm.epbs.common.util;

import kd.bos.db.DBRoute;

public class ProjectConstant {
    /**
     * APP 名称
     */
    public final static String APP_NAME = "epbs";

    /**
     * 缓存标识
     */
    public final static String APP_EPBS_CACHE_SIGN = "_" + "epbs" + ".";

    public final static String OLAP_URI = "/bos-olap-webserver/services/httpolap";

    public static DBRoute DB_ROUTE = DBRoute.of("epm");


}
