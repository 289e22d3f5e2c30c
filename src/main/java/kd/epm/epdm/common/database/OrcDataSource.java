/*
 * Builds an Oracle thin-driver JDBC URL after the same server and port checks used by the other
 * sources, reusing their message keys. It also supplies a test query that needs a table, which
 * Oracle requires.
 */
package kd.epm.epdm.common.database;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.exception.KDBizException;
import kd.bos.util.StringUtils;
import kd.epm.epdm.common.enums.DBTypeEnum;

public class OrcDataSource extends AbsDataSource {
    public OrcDataSource(DBTypeEnum type) {
        super(type);
    }

    @Override
    public String getURL(DynamicObject cfg) {

        String server = cfg.getString("server_ip");
        int port = cfg.getInt("server_port");
        if (StringUtils.isEmpty(server)) {
            throw new KDBizException(ResManager.loadKDString("数据库IP地址无效。", "MySQLDataSource_3", "epm-epbs-common", new Object[0]));
        }
        if (port < 1000) {
            throw new KDBizException(ResManager.loadKDString("数据库端口无效。", "MySQLDataSource_2", "epm-epbs-common", new Object[0]));
        }
        String service = cfg.getString("oracle_service");
        // A service value starting with "/" selects service-name form, e.g. "/pdb1" gives
        // "jdbc:oracle:thin:@//db1:1521/pdb1". Any other value is used in SID form, e.g. "orcl"
        // gives "jdbc:oracle:thin:@db1:1521:orcl".
        return service.startsWith("/") ? "jdbc:oracle:thin:@//" + server + ":" + port + "/" + service.substring(1) : "jdbc:oracle:thin:@" + server + ":" + port + ":" + service;

    }

    /**
     * The same statement is returned whatever forString is.
     */
    @Override
    public String getTestSQL(boolean forString) {
        return "select 1 from dual";
    }

}
