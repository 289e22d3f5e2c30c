/*
 * Runs read-only SELECT queries against configured external databases or the platform's own
 * database route, and caches results in a shared temporary cache. getDataSource picks an
 * AbsDataSource subclass from the configured database type, creates it and tests its connection
 * before returning it. count and select first pass the SQL through validitySelectSql, then branch:
 * SELF sources go through DB.query on their DBRoute, and other types go through a raw JDBC
 * Connection that is closed after each call. select caps unbounded queries at 100 rows.
 * buildSelectSQl produces dialect-specific paging SQL, and getRow later drops its Oracle
 * row-number column from each row map.
 */
package kd.epm.epdm.common.database;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.Date;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.db.DB;
import kd.bos.db.DBRoute;
import kd.bos.exception.KDBizException;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.util.StringUtils;
import kd.epm.epbs.common.cache.ICache;
import kd.epm.epbs.common.cache.factory.CacheGenFactory;
import kd.epm.epdm.common.enums.DBTypeEnum;

/**
 * 数据源查询工具类
 */
public class DbQueryUtils {

    /**
     * Shared by every caller. Keys combine the data source identity with the exact SQL text, so
     * the same statement on two sources is cached separately. Count queries always read through
     * this cache, whatever useCache is set to.
     */
    private static final ICache cache = CacheGenFactory.getTemporaryCache();

    private static final Log log = LogFactory.getLog(DbQueryUtils.class);

    /**
     * Matched as whole words against the upper-cased SQL. The trailing spaces are trimmed off when
     * the patterns are built, so they play no part in matching.
     */
    private static final String[] keywords = {"UPDATE ", "DELETE ", "INSERT ", "DROP ", "GRANT ", "REVOKE ", "ALTER ", "TRUNCATE ",
            "CREATE ", "EXEC ", "EXECUTE ", "MERGE ", "CALL ", "INTO "};

    /**
     * Must stay declared after keywords, because static fields initialise in textual order and
     * buildKeywordPatterns reads keywords.length.
     */
    private static final Pattern[] keywordPatterns = buildKeywordPatterns();

    private static Pattern[] buildKeywordPatterns() {
        Pattern[] patterns = new Pattern[keywords.length];
        for (int i = 0; i < keywords.length; i++) {
            // The look-arounds reject a neighbouring letter, digit, underscore or dollar sign, so
            // LAST_UPDATE_TIME or an alias INTOTAL does not trip UPDATE or INTO. Only upper-case
            // letters are listed because the input is upper-cased first.
            patterns[i] = Pattern.compile("(?<![A-Z0-9_$])" + Pattern.quote(keywords[i].trim()) + "(?![A-Z0-9_$])");
        }
        return patterns;
    }

    /**
     * 关闭AutoCloseable
     *
     * @param sources AutoCloseable
     */
    public static void close(AutoCloseable... sources) {
        if (null == sources) {
            return;
        }
        // Each resource is closed on its own, so one failure does not leave the rest open, and
        // failures are only logged. Callers pass the ResultSet before its Statement so they close
        // in that order.
        for (AutoCloseable src : sources) {
            if (null != src) {
                try {
                    src.close();
                } catch (Exception e) {
                    log.error(e.getMessage());
                }
            }
        }
    }

    /**
     * 获取数据源
     *
     * @param cfg     数据源配置
     * @param dbRoute 数据源标识
     * @return 数据源 IDataSource
     */
    public static AbsDataSource getDataSource(DynamicObject cfg, String dbRoute) {
        // Every failure inside, including the connection-test KDBizException thrown below, is
        // caught at the end and rethrown with the 获取数据链接失败 prefix, so callers always see that one
        // message form.
        try {
            AbsDataSource dataSource;
            if (null != cfg) {
                DBTypeEnum type = DBTypeEnum.getBy(cfg.getString("database_type"));
                switch (type) {
                    case POSTGRESQL:
                    case POSTGRESQL_NEW:
                        dataSource = new PGDataSource(type);
                        break;
                    case MYSQL:
                        dataSource = new MySQLDataSource(type);
                        break;
                    case ORACLE:
                        dataSource = new OrcDataSource(type);
                        break;
                    case SQLSERVER:
                        dataSource = new SqlServerDataSource(type);
                        break;
                    // Any other configured type falls back to the platform's own database, routed
                    // through dbRoute when one is given.
                    default:
                        dataSource = new SelfDataSource(DBTypeEnum.SELF);
                        if (!StringUtils.isEmpty(dbRoute)) {
                            dataSource.setDbRoute(new DBRoute(dbRoute));
                        }
                        break;
                }
            } else {
                // With no configuration the platform database is used; an empty dbRoute leaves the
                // route unset.
                dataSource = new SelfDataSource(DBTypeEnum.SELF);
                if (!StringUtils.isEmpty(dbRoute)) {
                    dataSource.setDbRoute(new DBRoute(dbRoute));
                }
            }
            dataSource.createDataSource(cfg);
            // The source is returned only after testConnection succeeds. Otherwise the message
            // names cfg's number field, or NULL when no configuration was given.
            if (dataSource.testConnection()) {
                return dataSource;
            } else {
                if (null == cfg) {
                    throw new KDBizException(String.format(ResManager.loadKDString("数据源[%s]链接异常", "DbQueryUtils_1", "epm-epbs-common"), "NULL"));
                } else {
                    throw new KDBizException(String.format(ResManager.loadKDString("数据源[%s]链接异常", "DbQueryUtils_1", "epm-epbs-common"), cfg.get("number")));
                }
            }
        } catch (Exception e) {
            throw new KDBizException(String.format(ResManager.loadKDString("获取数据链接失败：%s", "DbQueryUtils_2", "epm-epbs-common"), e.getMessage()));
        }
    }

    /**
     * 查询数据源总数SQL
     *
     * @param ds  IDataSource
     * @param sql 用户编写SQL
     * @return 总数
     * @throws SQLException SQL异常
     */
    public static int count(IDataSource ds, String sql) throws SQLException {
        // The SQL runs as given, so it must itself be a count query whose first column in the
        // first row holds the total. No row gives 0, and a null connection also gives 0.
        // selectCount closes the connection.
        validitySelectSql(sql);
        if (ds.getType() == DBTypeEnum.SELF) {
            return selectSelfCount(ds, sql);
        }
        Connection conn = ds.getConnection();
        if (null != conn) {
            return selectCount(conn, sql);
        }
        return 0;
    }

    /**
     * 构建查询SQL
     *
     * @param ds        IDataSource
     * @param table     表
     * @param fields    字段
     * @param where     条件
     * @param group     分组
     * @param order     排序
     * @param pageSize  页数量
     * @param pageIndex 页码
     * @return 查询SQL
     */
    public static String buildSelectSQl(IDataSource ds, String table, String fields, String where, String group, String order, int pageSize, int pageIndex) {
        // Stays null for any database type without a case below.
        String sql = null;
        // The default includes its keyword, so a caller-supplied where must also start with WHERE.
        // group and order are joined the same way and need their own GROUP BY or ORDER BY.
        if (StringUtils.isEmpty(where)) {
            where = "WHERE 1=1";
        }
        if (null == group) {
            group = "";
        }
        if (null == order) {
            order = "";
        }
        if (StringUtils.isEmpty(fields)) {
            fields = "*";
        }
        // Page numbers are 1-based and bad input is clamped: pageIndex 0 becomes 1 and pageSize 0
        // becomes 10000. pageIndex 3 with pageSize 20 gives offset 40.
        pageIndex = Math.max(pageIndex, 1);
        if (pageSize < 1) {
            pageSize = 10000;
        }
        int offset = (pageIndex - 1) * pageSize;

        switch (ds.getType()) {
            case POSTGRESQL:
            case POSTGRESQL_NEW:
                sql = "SELECT " + fields + " FROM " + table.toLowerCase(Locale.ROOT) + " " + where + " " + group + " " + order + " LIMIT " + pageSize + " OFFSET " + offset;
                break;
            case MYSQL:
                // MySQL takes the offset first, so LIMIT 40,20 returns rows 41 to 60.
                sql = "SELECT " + fields + " FROM " + table.toLowerCase(Locale.ROOT) + " " + where + " " + group + " " + order + " LIMIT " + offset + "," + pageSize;
                break;
            case ORACLE:
                sql = "SELECT " + fields + " FROM " + table.toLowerCase(Locale.ROOT) + " " + where + " " + group + " " + order;
                // Oracle pages by numbering the ordered inner query. With offset 40 and pageSize
                // 20, the middle query keeps ROWNUM <= 60 and the outer one keeps FF_ORA_RM > 40,
                // which gives rows 41 to 60.
                sql = "SELECT * FROM (SELECT e.*, ROWNUM AS FF_ORA_RM FROM (" + sql + ") e WHERE ROWNUM <= " + (offset + pageSize) + ") WHERE " + ORA_ROW_NUM + " > " + offset;
                break;
            case SQLSERVER:
                sql = "SELECT " + fields + " FROM " + table.toLowerCase(Locale.ROOT) + " " + where + " " + group + " " + order + " OFFSET " + offset +
                        " ROWS FETCH NEXT " + pageSize + " ROWS ONLY";
                break;
            case SELF:
            case CURRENTDB:
                // The platform dialect takes TOP with the page size first and the offset second.
                sql = "SELECT TOP " + pageSize + "," + offset + " " + fields + " FROM " + table.toLowerCase(Locale.ROOT) + " " + where + " " + group + " " + order;
                break;
            default:
                break;
        }
        return sql;
    }

    /**
     * 查询数据源表SQL
     *
     * @param ds       IDataSource
     * @param sql      SQL
     * @param useCache 是否使用缓存
     * @return 查询结果
     */
    public static List<Map<String, Object>> select(IDataSource ds, String sql, boolean useCache) {
        // Validation failures and query errors all land in the catch below, which logs the SQL and
        // turns the error into a short KDBizException message.
        try {
            validitySelectSql(sql);
            if (ds.getType() == DBTypeEnum.SELF) {
                // An unbounded query on the platform database is capped at 100 rows by trying TOP
                // first and, if that throws, LIMIT. If neither works, both error messages are
                // joined.
                if (!containsLimitOrTop(sql)) {
                    List<Map<String, Object>> rows = null;
                    String message = "";
                    boolean err = false;
                    try {
                        // substring(6) drops the six-letter SELECT prefix that validation
                        // guarantees, so 'SELECT a FROM t' becomes 'select top 100 a FROM t'.
                        String topSql = "select top 100" + sql.substring(6);
                        rows = selectSelf(ds, topSql, useCache);
                        sql = topSql;
                    } catch (Exception e) {
                        message = e.getMessage();
                        err = true;
                    }
                    if (err) {
                        err = false;
                        try {
                            // sql still holds the original text here, because the reassignment
                            // above only happens after a successful query.
                            String limSql = sql + " LIMIT 100";
                            rows = selectSelf(ds, limSql, useCache);
                            sql = limSql;
                        } catch (Exception e) {
                            message = message + "===========================\r\n" + e.getMessage();
                            err = true;
                        }
                    }
                    if (err) {
                        throw new KDBizException(message);
                    }
                    return rows;
                } else {
                    return selectSelf(ds, sql, useCache);
                }
            }
            // select(Connection, ...) closes this connection when it finishes, so each call needs
            // a fresh one. A null connection yields null rather than an empty list.
            Connection conn = ds.getConnection();
            if (null == conn) {
                return null;
            }
            if (!containsLimitOrTop(sql)) {
                String whereUp = " WHERE ";
                // Only the exact lower-case ' where ' is upper-cased; other spellings pass through
                // unchanged.
                sql = sql.replace(" where ", whereUp);
                // Oracle wraps the query in ROWNUM<=100. Every other type gets LIMIT 100 appended
                // after any trailing semicolon is removed, so 'SELECT a FROM t;' becomes 'SELECT a
                // FROM t LIMIT 100'.
                if (ds.getType() == DBTypeEnum.ORACLE) {
                    sql = "SELECT * FROM (" + sql + ") WHERE ROWNUM<=100";
                } else {
                    if (!sql.trim().endsWith(";")) {
                        sql = sql + " LIMIT 100";
                    } else {
                        sql = sql.trim().substring(0, sql.trim().length() - 1) + " LIMIT 100";
                    }
                }
            }

            return select(conn, sql, useCache);
        } catch (Exception e) {
            // Statements over 200 characters are logged as their first and last 100 characters.
            if (sql.length() > 200) {
                log.error("[" + sql.substring(0, 100) + " ...... " + sql.substring(sql.length() - 100) + "]" + e.getMessage(), e);
            } else {
                log.error("[" + sql + "]" + e.getMessage(), e);
            }
            // A message with 'error:' after its first two characters is cut to the text after it,
            // skipping the colon and one more character, up to the first line break. For example,
            // 'Exception: ERROR: syntax error\nPosition: 9' becomes 'syntax error'. Anything else
            // gets the generic expression-error message.
            String message = e.getMessage().toLowerCase(Locale.ROOT);
            int pos = message.indexOf("error:");
            if (pos > 1) {
                message = message.substring(pos + 7);
                pos = message.indexOf("\n");
                if (pos > -1) {
                    message = message.substring(0, pos);
                }
                throw new KDBizException(message);
            }
            throw new KDBizException(ResManager.loadKDString("表达式错误，请检查表达式是否符合函数说明，所用符号是否准确，如是否使用英文格式的符号等。", "DbQueryUtils_6", "epm-epbs-common"));
        }
    }

    private static boolean containsLimitOrTop(String sql) {
        // ROWNUM is matched case-sensitively as a plain substring. LIMIT and TOP match
        // case-insensitively as whole words anywhere in the text, including a column named top or
        // a string literal.
        if (sql.contains("ROWNUM")) {
            return true;
        }
        Pattern pattern = Pattern.compile("(?i)\\b(limit|top)\\b", Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(sql);
        return matcher.find();
    }

    /**
     * 判断查询语句是否合法
     *
     * @param sql 查询语句
     */
    private static void validitySelectSql(String sql) {
        // Empty input is rejected first. The prefix check ignores case but does not skip leading
        // whitespace, so ' SELECT 1' is rejected.
        if (StringUtils.isEmpty(sql)) {
            throw new KDBizException(ResManager.loadKDString("传入是SQL语句不合法", "DbQueryUtils_3", "epm-epbs-common"));
        }
        String sqlUpperCase = sql.toUpperCase(Locale.ROOT);
        if (!sqlUpperCase.startsWith("SELECT")) {
            throw new KDBizException(ResManager.loadKDString("只支持SELECT查询", "DbQueryUtils_4", "epm-epbs-common"));
        }
        String keyword = validitySQLKeywords(sqlUpperCase);
        if (null != keyword) {
            throw new KDBizException(String.format(ResManager.loadKDString("查询语句中包含非法关键词[%s]", "DbQueryUtils_5", "epm-epbs-common"), keyword));
        }
    }

    /**
     * 检查SQL关键字
     *
     * @param sql SQL语句
     * @return 合法
     */
    private static String validitySQLKeywords(String sql) {
        // Returns the first listed keyword found, with its trailing space, or null when none
        // matches. The order of keywords decides which one is reported.
        for (int i = 0; i < keywords.length; i++) {
            if (keywordPatterns[i].matcher(sql).find()) {
                return keywords[i];
            }
        }
        return null;
    }

    /**
     * 查询表数据[基于BOS-DB]
     * <p>
     * 返回格式为List<Map < String, Object>>，其中外层的List对应着多行记录，
     * 内层的Map对应每一行的记录。内层Map的实现为HashMap，其中key为字段名称，value为对应的字段的值。
     *
     * @param ds       IDataSource
     * @param sql      查询语句
     * @param useCache 是否启用缓存
     * @return 查询结果
     */
    private static List<Map<String, Object>> selectSelf(IDataSource ds, String sql, boolean useCache) {
        // With caching on, getRows runs only when cacheKey(ds, sql) has no entry yet.
        if (useCache) {
            //noinspection unchecked
            return cache.getOrLoad(cacheKey(ds, sql), () -> 
                    getRows(ds, sql));
        } else {
            return getRows(ds, sql);
        }
    }

    /**
     * 缓存键：数据源标识加SQL，同一SQL在不同数据源上各自缓存
     */
    private static String cacheKey(IDataSource ds, String sql) {
        // A source without a route contributes the text null, so all such sources share keys for
        // the same SQL.
        return (null == ds.dbRoute() ? null : ds.dbRoute().getRouteKey()) + "|" + sql;
    }

    private static String cacheKey(Connection conn, String sql) throws SQLException {
        DatabaseMetaData meta = conn.getMetaData();
        // External sources are told apart by JDBC URL and user name. Reading the metadata needs
        // the connection still open, which holds because callers close it in their finally blocks.
        return meta.getURL() + "|" + meta.getUserName() + "|" + sql;
    }

    private static List<Map<String, Object>> getRows(IDataSource ds, String sql) {
        //noinspection unchecked
        return DB.query(ds.dbRoute(), sql, (rs -> {
            try {
                List<Map<String, Object>> rows = new ArrayList<>(16);
                while (rs.next()) {
                    rows.add(getRow(rs));
                }
                return rows;
            } catch (Exception e) {
                throw new KDBizException(e.getMessage());
            }
        }));
    }

    /**
     * 查询表总数据
     *
     * @param ds  IDataSource
     * @param sql 查询语句
     * @return 总数
     */
    private static int selectSelfCount(IDataSource ds, String sql) {
        // Always cached, unlike selectSelf. The first column of the first row is the count, and an
        // empty result gives 0.
        return cache.getOrLoad(cacheKey(ds, sql), () -> 
                DB.query(ds.dbRoute(), sql, (rs -> {
                    try {
                        if (rs.next()) {
                            return rs.getInt(1);
                        }
                        return 0;
                    } catch (Exception e) {
                        throw new KDBizException(e.getMessage());
                    }
                })));
    }

    private static List<Map<String, Object>> select(Connection conn, String sql, boolean useCache) {
        try {
            if (useCache) {
                //noinspection unchecked
                return cache.getOrLoad(cacheKey(conn, sql), () -> 
                        getRows(conn, sql));
            } else {
                return getRows(conn, sql);
            }
        } catch (Exception e) {
            throw new KDBizException(e.getMessage());
        } finally {
            // Closed whether the rows came from the cache or the database, so callers must not
            // reuse the connection afterwards.
            close(conn);
        }
    }

    private static List<Map<String, Object>> getRows(Connection conn, String sql) {
        Statement stmt = null;
        ResultSet rs = null;
        try {
            stmt = conn.createStatement();
            rs = stmt.executeQuery(sql);
            List<Map<String, Object>> rows = new ArrayList<>(16);
            while (rs.next()) {
                rows.add(getRow(rs));
            }
            return rows;
        } catch (Exception e) {
            throw new KDBizException(e.getMessage());
        } finally {
            // The caller's connection stays open here; only the statement and result set are
            // closed.
            close(rs, stmt);
        }
    }

    private static int selectCount(Connection conn, String sql) {
        try {
            // As in selectSelfCount, the count is always cached. The statement is closed inside
            // the loader, and the connection afterwards, even on a cache hit.
            return cache.getOrLoad(cacheKey(conn, sql), () -> {
                Statement stmt = null;
                ResultSet rs = null;
                try {
                    stmt = conn.createStatement();
                    rs = stmt.executeQuery(sql);
                    if (rs.next()) {
                        return rs.getInt(1);
                    }
                    return 0;
                } catch (Exception e) {
                    throw new KDBizException(e.getMessage());
                } finally {
                    close(rs, stmt);
                }
            });
        } catch (Exception e) {
            throw new KDBizException(e.getMessage());
        } finally {
            close(conn);
        }
    }


    /**
     * 读取一行数据
     *
     * @param rs ResultSet
     * @return 行数据
     * @throws SQLException SQL异常
     */
    private static Map<String, Object> getRow(ResultSet rs) throws SQLException {
        Map<String, Object> row = new HashMap<>();
        int count = rs.getMetaData().getColumnCount();
        for (int columnIndex = 1; columnIndex <= count; columnIndex++) {
            // JDBC中得类型
            // @see java.sql.Types
            int columnType = rs.getMetaData().getColumnType(columnIndex);
            // Keys are lower-cased column labels, so aliases rather than base names are used. Two
            // columns with the same label keep only the later value.
            String col = rs.getMetaData().getColumnLabel(columnIndex).toLowerCase(Locale.ROOT);
            // Skips the Oracle paging column that buildSelectSQl adds.
            if (ORA_ROW_NUM.equalsIgnoreCase(col)) {
                continue;
            }
            // 根据不同的列 采用不同的读取方式
            switch (columnType) {
                case Types.FLOAT:
                    float floatValue = rs.getFloat(columnIndex);
                    // For the primitive getters, wasNull turns a SQL NULL into null instead of 0
                    // or false. The object getters below return null directly.
                    row.put(col, rs.wasNull() ? null : floatValue);
                    break;
                case Types.INTEGER:
                    int integerValue = rs.getInt(columnIndex);
                    row.put(col, rs.wasNull() ? null : integerValue);
                    break;
                case Types.SMALLINT:
                    short smallintValue = rs.getShort(columnIndex);
                    row.put(col, rs.wasNull() ? null : smallintValue);
                    break;
                case Types.TINYINT:
                    byte tinyintValue = rs.getByte(columnIndex);
                    row.put(col, rs.wasNull() ? null : tinyintValue);
                    break;
                case Types.BIGINT:
                    long bigintValue = rs.getLong(columnIndex);
                    row.put(col, rs.wasNull() ? null : bigintValue);
                    break;
                case Types.DECIMAL:
                case Types.NUMERIC:
                    BigDecimal decimalValue = rs.getBigDecimal(columnIndex);
                    row.put(col, decimalValue);
                    break;
                case Types.DOUBLE:
                    double doubleValue = rs.getDouble(columnIndex);
                    row.put(col, rs.wasNull() ? null : doubleValue);
                    break;

                case Types.BIT:
                    boolean bitValue = rs.getBoolean(columnIndex);
                    row.put(col, rs.wasNull() ? null : bitValue);
                    break;

                case Types.CHAR:
                case Types.NCHAR:
                case Types.NVARCHAR:
                case Types.LONGNVARCHAR:
                case Types.LONGVARCHAR:
                case Types.VARCHAR:
                    String stringValue = rs.getString(columnIndex);
                    row.put(col, stringValue);
                    break;

                case Types.DATE:
                    Date dateValue = rs.getDate(columnIndex);
                    row.put(col, dateValue);
                    break;

                case Types.TIMESTAMP:
                    Timestamp timestampValue = rs.getTimestamp(columnIndex);
                    row.put(col, timestampValue);
                    break;
                case Types.TIME:
                    Time timeValue = rs.getTime(columnIndex);
                    row.put(col, timeValue);
                    break;

                case Types.BINARY:
                case Types.LONGVARBINARY:
                case Types.VARBINARY:
                    byte[] binaryValue = rs.getBytes(columnIndex);
                    row.put(col, binaryValue);
                    break;

                default:
                    // Types without a case, such as CLOB or BOOLEAN, fall back to getObject.
                    row.put(col, rs.getObject(columnIndex));
            }

        }
        return row;
    }

    /**
     * Alias of the Oracle row-number column. buildSelectSQl writes it literally in the middle
     * query and uses this constant in the outer filter, so the two must match.
     */
    private static final String ORA_ROW_NUM = "FF_ORA_RM";



}
