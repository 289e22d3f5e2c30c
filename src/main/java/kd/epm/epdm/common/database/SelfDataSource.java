/*
 * Represents the platform's own database, which is reached through a DBRoute rather than a JDBC
 * connection. URL and DataSource creation both return null. Table lookups use the inherited
 * dbRoute, which ModelUtils.getTableFormModel sets for SELF sources.
 */
package kd.epm.epdm.common.database;

import java.sql.SQLException;

import javax.sql.DataSource;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.db.DB;
import kd.bos.db.DBRoute;
import kd.epm.epdm.common.enums.DBTypeEnum;

public class SelfDataSource extends AbsDataSource {

    public SelfDataSource(DBTypeEnum type) {
        super(type);
    }

    @Override
    public String getURL(DynamicObject cfg) {
        return null;
    }

    @Override
    public DataSource createDataSource(DynamicObject cfg) throws SQLException {
        return null;
    }

    @Override
    public void setDbRoute(DBRoute dbRoute) {
        super.setDbRoute(dbRoute);
    }

    /**
     * The schema argument is ignored. dbRoute must already be set before this call, since the
     * check runs against that route only.
     */
    @Override
    public boolean tableExists(String table, String schema) {
        return DB.exitsTable(dbRoute, table);
    }
}
