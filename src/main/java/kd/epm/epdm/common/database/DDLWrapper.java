/*
 * Picks and supports the per-database DDL builders. factory maps a data source's DBTypeEnum to a
 * shared builder instance, and subclasses call back into getTablePre, getPkName and executeCreate.
 * SELF and CURRENTDB sources run statements through the platform DB API on the source's route, and
 * any other type uses a JDBC connection from the source. tableExists follows the same split.
 */
package kd.epm.epdm.common.database;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.db.DB;
import kd.bos.exception.KDBizException;
import kd.epm.epdm.common.enums.DBTypeEnum;

/**
 * @desc DDL 创建封装
 */
public abstract class DDLWrapper {

    /**
     * Filled once in the static block and only read afterwards, keyed by enum constant name.
     * CURRENTDB and SELF each get a DDLSelf, and both PostgreSQL types each get a DDLPgSQL.
     */
    private static final Map<String, DDLWrapper> wrapperImpls = new HashMap<>();

    static {
        wrapperImpls.put(DBTypeEnum.MYSQL.name(), new DDLMySQL());
        wrapperImpls.put(DBTypeEnum.CURRENTDB.name(), new DDLSelf());
        wrapperImpls.put(DBTypeEnum.SELF.name(), new DDLSelf());
        wrapperImpls.put(DBTypeEnum.ORACLE.name(), new DDLOracle());
        wrapperImpls.put(DBTypeEnum.SQLSERVER.name(), new DDLSqlServer());
        wrapperImpls.put(DBTypeEnum.POSTGRESQL.name(), new DDLPgSQL());
        wrapperImpls.put(DBTypeEnum.POSTGRESQL_NEW.name(), new DDLPgSQL());
    }

    public abstract String createTable(AbsDataSource ods, String table, DynamicObjectCollection fields);

    public abstract String createPk(AbsDataSource ods, String table, String field);

    public abstract String createIndex(AbsDataSource ods, String table, List<DynamicObject> fields, String name);

    public abstract String addField(AbsDataSource ods, String table, DynamicObject field);

    /**
     * DDL工厂封装
     *
     * @param ods 数据库信息
     * @return DDLMySQL-MySQL DDLOracle-Oracle DDLPgSQL-pgSQL DDLSqlServer-SqlServer
     */
    public static DDLWrapper factory(AbsDataSource ods) {
        // Returns null for a type with no entry. The returned builder is shared by every caller of
        // that type.
        return wrapperImpls.get(ods.getType().name());
    }

    /**
     * 由表名生成索引名前缀
     */
    protected String getTablePre(String table) {
        // Strips only a leading t_ or T_ and then uppercases: t_sales and sales give IDX_SALES,
        // while tax_rate gives IDX_TAX_RATE.
        String pre;
        if (table.startsWith("t_") || table.startsWith("T_")) {
            pre = "IDX_" + table.substring(2).toUpperCase(Locale.ROOT);
        } else {
            pre = "IDX_" + table.toUpperCase(Locale.ROOT);
        }
        return pre;
    }

    /**
     * 由表名生成主键名：t_sales 与 sales 都得到 PK_SALES
     */
    protected String getPkName(String table) {
        // Swaps the IDX_ prefix from getTablePre for PK_, so key and index names share one table
        // stem.
        return "PK_" + getTablePre(table).substring("IDX_".length());
    }

    protected void executeCreate(AbsDataSource ods, String sql) {
        // Own-database statements skip JDBC, and failures from DB.execute reach the caller without
        // the KDBizException wrapping below.
        if (ods.getType() == DBTypeEnum.SELF || ods.getType() == DBTypeEnum.CURRENTDB) {
            DB.execute(ods.dbRoute(), sql);
            return;
        }
        Connection conn = null;
        Statement stmt = null;
        try {
            conn = ods.getConnection();
            // When getConnection returns null, nothing runs and no error is raised.
            if (null != conn) {
                stmt = conn.createStatement();
                stmt.execute(sql);
            }
        } catch (Exception e) {
            // Any failure, including one from getConnection, becomes a KDBizException that carries
            // the driver message and the SQL text.
            throw new KDBizException(String.format(ResManager.loadKDString("创建失败：%1$s，SQL：%2$s","DDLWrapper_1","epm-epbs-common", new Object[0]), e.getMessage(), sql));
        } finally {
            // Runs on success and failure alike. stmt is still null here when no connection was
            // obtained.
            DbQueryUtils.close(stmt, conn);
        }
    }

    /**
     * 判断表是否存在
     */
    public boolean tableExists(AbsDataSource ods, String table) {
        if (ods.getType() == DBTypeEnum.SELF || ods.getType() == DBTypeEnum.CURRENTDB) {
            return DB.exitsTable(ods.dbRoute(), table);
        }
        Connection conn = null;
        Statement stmt = null;
        ResultSet rs = null;
        try {
            conn = ods.getConnection();
            if (null == conn) {
                throw new KDBizException(ResManager.loadKDString("获取数据链接失败。","DDLWrapper_2","epm-epbs-common", new Object[0]));
            }
            DatabaseMetaData metaData = conn.getMetaData();
            // There is no catalog or schema filter, and the name is a JDBC pattern in which _ and
            // % are wildcards, so a match in any visible schema counts. Names compare in the case
            // the database stores them: upper case for unquoted Oracle names, lower case for
            // PostgreSQL.
            rs = metaData.getTables(null, null, table, null);
            return rs.next();
        } catch (Exception e) {
            throw new KDBizException(String.format(ResManager.loadKDString("获取元数据失败：%1$s，Table：%2$s","DDLWrapper_3","epm-epbs-common", new Object[0]), e.getMessage(), table));
        } finally {
            DbQueryUtils.close(rs, stmt, conn);
        }
    }

}
