/*
 * Holds constants shared by the epdm app: its app id, a version tag, the iscx source-app key and
 * its value, and the database route.
 */
package kd.epm.epdm.common.constant;

import kd.bos.db.DBRoute;

public class EPDMConstant {

    public static final String APPID = "epdm";

    public static final String CURR_VERSION = "v1";

    /**
     * iscx 来源应用的键
     */
    public static final String ISCX_SOURCE_APP_KEY = "source_app";

    public static final String SOURCE = "epm";

    /**
     * 数据库路由
     */
    public static final DBRoute DB_ROUTE = new DBRoute("EPM.EPDM");
}
