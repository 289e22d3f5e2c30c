/*
 * Base for the JDBC-backed data sources. The constructor picks a JDBC driver class from the
 * database type, createDataSource builds a Druid connection pool from a config record and keeps
 * it, and getConnection lazily takes one connection from that pool and reuses it. tableExists and
 * testDbConnection run on that shared connection, so they return false until createDataSource has
 * been called. testConnection routes the listed external types through JDBC and every other type,
 * SELF included, through the platform DB API on dbRoute, which setDbRoute must set first.
 */
package kd.epm.epdm.common.database;

import com.alibaba.druid.pool.DruidDataSource;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.sql.DataSource;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.db.DB;
import kd.bos.db.DBRoute;
import kd.bos.exception.KDBizException;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.epm.epbs.common.util.TXUtils;
import kd.epm.epdm.common.enums.DBTypeEnum;

public abstract class AbsDataSource implements IDataSource {

    private static final Log log = LogFactory.getLog(AbsDataSource.class);
    /**
     * Fixed at construction; it drives both the driver choice and the routing in testConnection.
     */
    protected final DBTypeEnum type;

    protected String driverClassName;

    /**
     * One cached connection shared by every caller of getConnection, not a fresh one per call.
     */
    protected Connection conn;

    protected DataSource ods;

    protected DBRoute dbRoute;

    /**
     * SELF also gets the PostgreSQL driver; a type outside the switch leaves driverClassName null.
     */
    protected AbsDataSource(DBTypeEnum type) {
        this.type = type;
        switch (type) {
            case POSTGRESQL:
            case POSTGRESQL_NEW:
            case SELF:
                this.driverClassName = "org.postgresql.Driver"; break;
            case MYSQL: this.driverClassName = "com.mysql.cj.jdbc.Driver"; break;
            case ORACLE: this.driverClassName = "oracle.jdbc.OracleDriver"; break;
            case SQLSERVER: this.driverClassName = "com.microsoft.sqlserver.jdbc.SQLServerDriver"; break;
            default:
                break;
        }
    }

    @Override
    public DBRoute dbRoute() {
        return dbRoute;
    }

    @Override
    public DataSource createDataSource(DynamicObject cfg) throws SQLException {
        // The URL comes from the type-specific getURL, and the credentials come from the cfg
        // fields user and newpwd. The pool starts with 5 connections, keeps at least 5 idle,
        // allows 20, and waits up to 60000 ms (60 s) for a free one.
        String url = getURL(cfg);
        String user = cfg.getString("user");
        String password = cfg.getString("newpwd");
        DruidDataSource ods = new DruidDataSource();
        ods.setDriverClassName(driverClassName);
        ods.setUrl(url);
        ods.setUsername(user);
        ods.setPassword(password);

        // 配置初始化大小、最小、最大
        ods.setInitialSize(5);
        ods.setMinIdle(5);
        ods.setMaxActive(20);

        // 配置获取连接等待超时的时间
        ods.setMaxWait(60000);

        // 打开PSCache
        ods.setPoolPreparedStatements(true);

        // Keeping the pool here is what lets getConnection work; before this it returns null.
        this.ods = ods;
        return ods;
    }

    @Override
    public Connection getConnection() throws SQLException {
        // The cached connection is returned while it is open. Once any caller closes it, the next
        // call takes a new one from the pool.
        if (null != conn && !conn.isClosed()) {
            return conn;
        }
        if (null == ods) {
            return null;
        }
        this.conn = ods.getConnection();
        return conn;
    }

    public boolean testConnection() throws SQLException {
        switch (type) {
            case POSTGRESQL:
            case POSTGRESQL_NEW:
            case MYSQL:
            case ORACLE:
            case SQLSERVER:
                return testDbConnection();
            default:
                return testSelfConnection();
        }
    }

    /**
     * The first test query runs in a new transaction through DB on dbRoute, and next() on its
     * result tells whether any row came back. The AtomicBoolean carries that result out of the
     * lambda. If this path throws, the getTestSQL(true) query runs outside the transaction, and
     * its own exceptions propagate.
     */
    public boolean testSelfConnection() {
        AtomicBoolean checkConnection = new AtomicBoolean(false);
        try {
            TXUtils.requiresNew(tx -> {
                checkConnection.set(DB.query(dbRoute, getTestSQL(false), ResultSet::next));
            });
        } catch (Exception e) {
            return DB.query(dbRoute, getTestSQL(true), ResultSet::next);
        }
        return checkConnection.get();
    }

    public void setDbRoute(DBRoute dbRoute) {
        this.dbRoute = dbRoute;
    }

    @Override
    public boolean tableExists(String table, String schema) throws SQLException {
        ResultSet rs = null;
        boolean flag = false;
        if (null == getConnection()) {
            return flag;
        }
        try {
            // Uses the conn field directly, which the getConnection call above has just set.
            DatabaseMetaData metaData = conn.getMetaData();
            rs = metaData.getTables(null, schema, table, new String[] { "TABLE" });
            flag = rs.next();
            if (!flag) {
                int pos = table.indexOf(".");
                if (pos > 0) {
                    pos = table.lastIndexOf(".");
                    rs.close();
                    rs = metaData.getTables(null, schema, table.substring(pos + 1), new String[] { "TABLE" });
                    flag = rs.next();
                    if (!flag) {
                        rs.close();
                        rs = metaData.getTables(null, table.substring(0, pos), table.substring(pos + 1), new String[] { "TABLE" });
                        flag = rs.next();
                    }
                }
            }
        } catch (Exception e) {
            throw new KDBizException(e.getMessage());
        } finally {
            try {
                if(rs!=null){ rs.close(); }
            } catch(SQLException se) {
                log.error(se.getMessage());
            }
        }
        return flag;
    }

    /**
     * If the first test query throws, the getTestSQL(true) query runs on the same statement. A
     * failure there, or in creating the statement, is wrapped in KDBizException. Returns false
     * when no pool exists.
     */
    protected boolean testDbConnection() throws SQLException {
        Statement stmt = null;
        ResultSet rs = null;
        boolean flag = false;
        if (null == getConnection()) {
            return flag;
        }
        try {
            stmt = conn.createStatement();
            // 先执行getTestSQL(false)的测试SQL
            try {
                rs = stmt.executeQuery(getTestSQL(false));
                flag = rs.next();
            } catch (Exception e) {
                // 失败后改用getTestSQL(true)的测试SQL
                rs = stmt.executeQuery(getTestSQL(true));
                flag = rs.next();
            }
            rs.close();
        } catch (Exception e) {
            throw new KDBizException(e.getMessage());
        } finally {
            try {
                if (rs != null) {
                    rs.close();
                }
            } catch (SQLException se) {
                log.error(se.getMessage());
            }
            try {
                if (stmt != null) {
                    stmt.close();
                }
            } catch (SQLException se) {
                log.error(se.getMessage());
            }
        }
        return flag;
    }

    @Override
    public DBTypeEnum getType() {
        return type;
    }
}
