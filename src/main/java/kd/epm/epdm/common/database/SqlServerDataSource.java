/*
 * Builds a SQL Server JDBC URL after the shared server and port checks. The database name is added
 * as a DatabaseName property rather than as a path segment, and no charset is applied.
 */
package kd.epm.epdm.common.database;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.exception.KDBizException;
import kd.bos.util.StringUtils;
import kd.epm.epdm.common.enums.DBTypeEnum;

public class SqlServerDataSource extends AbsDataSource {

    public SqlServerDataSource(DBTypeEnum type) {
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
        String database = cfg.getString("sql_database");
        return "jdbc:sqlserver://" + server + ":" + port + "; DatabaseName=" + database;

    }

}
