/*
 * Drives the epdm data-source layer: DbQueryUtils.getDataSource builds an AbsDataSource from a
 * config object or a route key, DDLWrapper.factory and CUDWrapper.factory pick dialect writers for
 * it, and DbQueryUtils selects, counts and builds paged SQL. Live tests go through open, which
 * records each source in opened so closePools shuts its pool after every test. Dialects without a
 * live server are checked by their SQL text, since createTable, createPk, createIndex and addField
 * return the statement they build.
 */
package kd.epm.epdm.common.database;

import static org.junit.jupiter.api.Assertions.*;

import com.alibaba.druid.pool.DruidDataSource;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.Statement;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.DisplayName;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.db.DB;
import kd.bos.exception.KDBizException;
import kd.epm.epdm.common.enums.DBTypeEnum;

/**
 * E1-E7 on the PostgreSQL and MariaDB servers that .ci/run starts (settings: README, "Databases
 * for the tests"); Oracle, SQL Server and the platform's own dialect by their SQL text.
 */
class EpdmDatabaseTest {

    /**
     * Context current before the class ran, restored once all tests have finished.
     */
    private static RequestContext before;
    /**
     * Sources opened by the current test; JUnit makes a new instance for each test, so the list
     * starts empty every time.
     */
    private final List<AbsDataSource> opened = new ArrayList<>();

    @BeforeAll
    static void account() {
        before = RequestContext.get();
        RequestContext ctx = new RequestContext();
        // The account id is set once and stays on the context for every test in the class.
        ctx.setAccountId("epdm_db_test");
        RequestContext.set(ctx);
    }

    @AfterAll
    static void restore() {
        RequestContext.set(before);
    }

    @AfterEach
    void closePools() {
        // The cast relies on sources from getDataSource wrapping a Druid pool; closing it frees
        // the pool's connections between tests.
        opened.forEach(ds -> ((DruidDataSource) ds.ods).close());
    }

    /**
     * Any type other than MYSQL takes the PostgreSQL port default, 5432 against 3306; host,
     * database, user and password come from system properties with local defaults.
     */
    private static DynamicObject cfg(String type) {
        boolean pg = !"MYSQL".equals(type);
        DynamicObject cfg = new DynamicObject();
        cfg.set("number", "e_" + type);
        cfg.set("database_type", type);
        cfg.set("server_ip", System.getProperty("epdm.db.host", "127.0.0.1"));
        // Integer.getInteger uses the default when the property is missing or is not a number.
        cfg.set("server_port", Integer.getInteger(pg ? "epdm.pg.port" : "epdm.mysql.port", pg ? 5432 : 3306));
        cfg.set("sql_database", System.getProperty("epdm.db.name", "epdm_test"));
        cfg.set("user", System.getProperty("epdm.db.user", "epdm"));
        cfg.set("newpwd", System.getProperty("epdm.db.password", "epdm"));
        return cfg;
    }

    /** Opens a source of the type and drops the tables left by an earlier run. */
    private AbsDataSource open(String type, String... tables) throws Exception {
        // With a config and no route key the source connects by the config; selfPath does the
        // reverse.
        AbsDataSource ds = DbQueryUtils.getDataSource(cfg(type), null);
        opened.add(ds);
        try (Connection c = ds.ods.getConnection(); Statement st = c.createStatement()) {
            for (String table : tables) {
                // Dropping first lets a rerun start clean after a failed run left its tables
                // behind.
                st.execute("DROP TABLE IF EXISTS " + table);
            }
        }
        return ds;
    }

    /**
     * Every field gets length 20, which appears as VARCHAR(20) or NVARCHAR2(20) in the expected
     * DDL.
     */
    private static DynamicObject field(String name, String type) {
        DynamicObject f = new DynamicObject();
        f.set("field", name);
        f.set("datatype", type);
        f.set("datalen", 20);
        return f;
    }

    /** Pairs of field name and data type. */
    private static DynamicObjectCollection fields(String... nameTypes) {
        DynamicObjectCollection fields = new DynamicObjectCollection();
        for (int i = 0; i < nameTypes.length; i += 2) {
            fields.add(field(nameTypes[i], nameTypes[i + 1]));
        }
        return fields;
    }

    /**
     * A LinkedHashMap keeps the columns in the order given.
     */
    private static Map<String, Object> row(Object... kv) {
        Map<String, Object> row = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            row.put((String) kv[i], kv[i + 1]);
        }
        return row;
    }

    @ParameterizedTest(name = "E1 open and test a {0} source, an empty address refused")
    @ValueSource(strings = {"POSTGRESQL", "MYSQL"})
    void e1OpenAndTest(String type) throws Exception {
        AbsDataSource ds = open(type);
        assertTrue(ds.testConnection());
        // The URL scheme follows the source type.
        assertTrue(ds.getURL(cfg(type)).startsWith("MYSQL".equals(type) ? "jdbc:mysql://" : "jdbc:postgresql://"));
        DynamicObject bad = cfg(type);
        // An empty server address is refused when the source is created, with the invalid-address
        // text in the message.
        bad.set("server_ip", "");
        KDBizException e = assertThrows(KDBizException.class, () -> DbQueryUtils.getDataSource(bad, null));
        assertTrue(e.getMessage().contains("数据库IP地址无效"), e.getMessage());
    }

    @Test
    @DisplayName("E1 URL forms of the other dialects")
    void e1UrlForms() {
        DynamicObject cfg = cfg("MYSQL");
        // Worked URL: host db1, port 1521, database db, charset utf8 and attr1 as the server time
        // zone, URL-encoded so "/" becomes %2F.
        cfg.set("server_ip", "db1");
        cfg.set("server_port", 1521);
        cfg.set("sql_database", "db");
        cfg.set("charset", "utf8");
        cfg.set("attr1", "Asia/Shanghai");
        assertEquals("jdbc:mysql://db1:1521/db?characterEncoding=utf8&serverTimezone=Asia%2FShanghai",
                new MySQLDataSource(DBTypeEnum.MYSQL).getURL(cfg));
        // A service starting with "/" gives the service-name form @//host:port/service; without it
        // the form is @host:port:sid.
        cfg.set("oracle_service", "/orcl");
        assertEquals("jdbc:oracle:thin:@//db1:1521/orcl", new OrcDataSource(DBTypeEnum.ORACLE).getURL(cfg));
        cfg.set("oracle_service", "orcl");
        assertEquals("jdbc:oracle:thin:@db1:1521:orcl", new OrcDataSource(DBTypeEnum.ORACLE).getURL(cfg));
        assertEquals("jdbc:sqlserver://db1:1521; DatabaseName=db", new SqlServerDataSource(DBTypeEnum.SQLSERVER).getURL(cfg));
    }

    @ParameterizedTest(name = "E2 E3 DDL on {0}: every type, keys, unique index, added column")
    @ValueSource(strings = {"POSTGRESQL", "MYSQL"})
    void e3Ddl(String type) throws Exception {
        // Table names take the type's first two letters in lower case, e.g. t_e3_po and t_e3_pob
        // for POSTGRESQL.
        String t = "t_e3_" + type.substring(0, 2).toLowerCase(), t2 = t + "b";
        AbsDataSource ds = open(type, t, t2);
        DDLWrapper ddl = DDLWrapper.factory(ds);
        assertFalse(ddl.tableExists(ds, t));
        ddl.createTable(ds, t, fields("fid", "LONG", "fname", "VARCHAR", "fnote", "TEXT", "famt", "DECIMAL",
                "fqty", "INTEGER", "fbig", "BIGINT", "fflag", "BOOLEAN", "fdate", "DATETIME"));
        ddl.createTable(ds, t2, fields("fid", "LONG"));
        assertTrue(ddl.tableExists(ds, t));
        assertTrue(ds.tableExists(t, null));
        ddl.createPk(ds, t, "fid");
        ddl.createPk(ds, t2, "fid");
        DynamicObject code = field("fname", "VARCHAR");
        code.set("isunique", true);
        // A unique field makes a unique index named from the table without its t_ prefix plus the
        // given suffix, so t_e3_po gives idx_e3_po_code.
        ddl.createIndex(ds, t, new ArrayList<>(Collections.singletonList(code)), "code");
        ddl.addField(ds, t, field("fextra", "VARCHAR"));

        Map<String, Integer> columns = new HashMap<>();
        try (Connection c = ds.ods.getConnection()) {
            DatabaseMetaData md = c.getMetaData();
            try (ResultSet rs = md.getColumns(c.getCatalog(), null, t, null)) {
                while (rs.next()) {
                    columns.put(rs.getString("COLUMN_NAME").toLowerCase(), rs.getInt("DATA_TYPE"));
                }
            }
            // Nine columns: the eight created plus fextra.
            assertEquals(9, columns.size(), columns.toString());
            assertEquals(Types.BIGINT, columns.get("fbig"));
            assertEquals(Types.TIMESTAMP, columns.get("fdate"));
            assertEquals(Types.VARCHAR, columns.get("fextra"));
            // Passing unique=true lists only unique indexes; String.valueOf guards the null
            // INDEX_NAME that JDBC reports on statistics rows.
            try (ResultSet rs = md.getIndexInfo(c.getCatalog(), null, t, true, false)) {
                List<String> unique = new ArrayList<>();
                while (rs.next()) {
                    unique.add(String.valueOf(rs.getString("INDEX_NAME")).toLowerCase());
                }
                assertTrue(unique.contains("idx_e3_" + type.substring(0, 2).toLowerCase() + "_code"), unique.toString());
            }
        }
    }

    @Test
    @DisplayName("E3 Oracle DDL text")
    void e3OracleText() {
        AbsDataSource ora = new OrcDataSource(DBTypeEnum.ORACLE);
        DDLWrapper ddl = DDLWrapper.factory(ora);
        // Oracle DDL quotes lower-case names, maps both LONG and BIGINT to NUMBER(20) DEFAULT 0
        // and VARCHAR to NVARCHAR2 with a blank default; the key name drops the t_ prefix.
        assertEquals("CREATE TABLE \"t_sales\" (\"fid\" NUMBER(20) DEFAULT 0 NOT NULL,\"fbig\" NUMBER(20) DEFAULT 0 NOT NULL"
                + ",\"fname\" NVARCHAR2(20) DEFAULT ' ' NOT NULL)", ddl.createTable(ora, "t_sales", fields("fid", "LONG", "fbig", "BIGINT", "fname", "VARCHAR")));
        assertEquals("ALTER TABLE \"t_sales\" ADD CONSTRAINT \"PK_SALES\" PRIMARY KEY(\"fid\")", ddl.createPk(ora, "t_sales", "fid"));
        DynamicObject code = field("fname", "VARCHAR");
        code.set("isunique", true);
        assertEquals("ALTER TABLE \"t_sales\" ADD CONSTRAINT \"IDX_SALES_CODE\" UNIQUE (\"fname\")",
                ddl.createIndex(ora, "t_sales", new ArrayList<>(Collections.singletonList(code)), "code"));
        // addField writes the table and column upper-cased and unquoted, with TEXT as nullable
        // NCLOB.
        assertEquals("ALTER TABLE \"T_SALES\" ADD FNOTE NCLOB NULL", ddl.addField(ora, "t_sales", field("fnote", "TEXT")));
        // A column name starting with a digit is refused.
        assertThrows(KDBizException.class, () -> ddl.addField(ora, "t_sales", field("1x", "TEXT")));
    }

    @ParameterizedTest(name = "E4 row writes on {0}")
    @ValueSource(strings = {"POSTGRESQL", "MYSQL"})
    void e4Writes(String type) throws Exception {
        String t = "t_e4_" + type.substring(0, 2).toLowerCase();
        AbsDataSource ds = open(type, t);
        DynamicObjectCollection cols = fields("fid", "LONG", "fname", "VARCHAR", "fqty", "INTEGER", "famt", "DECIMAL",
                "fflag", "BOOLEAN", "fdate", "DATETIME", "fnote", "TEXT", "fbig", "BIGINT");
        DDLWrapper.factory(ds).createTable(ds, t, cols);
        // Row 1 gets a java.util.Date, row 2 a Timestamp of the same instant and row 3 null; both
        // first rows must read back equal to at.
        Timestamp at = Timestamp.valueOf("2024-03-05 14:30:15");
        List<Map<String, Object>> rows = new ArrayList<>();
        for (int i = 1; i <= 3; i++) {
            // fflag is true only for row 1, and fbig exceeds the int range, e.g. 5,000,000,001, so
            // a 64-bit column is needed.
            rows.add(row("fid", (long) i, "fname", "n" + i, "fqty", i, "famt", new BigDecimal("1.5"), "fflag", i == 1,
                    "fdate", i == 1 ? new java.util.Date(at.getTime()) : i == 2 ? at : null, "fnote", null, "fbig", 5_000_000_000L + i));
        }
        CUDWrapper cud = CUDWrapper.factory(ds);
        assertEquals(3, cud.create(ds, t, cols, rows));
        // A value in backticks is used as an SQL expression, so fqty+10 turns row 2's 2 into 12,
        // while "m" is a literal; fid > 1 matches rows 2 and 3.
        assertEquals(2, cud.update(ds, t, cols, row("fqty", "`fqty+10`", "fname", "m"), "WHERE fid > 1"));
        assertEquals(1, cud.delete(ds, t, "WHERE fid = 3"));

        List<Map<String, Object>> got = DbQueryUtils.select(ds, "SELECT * FROM " + t + " ORDER BY fid", false);
        assertEquals(2, got.size());
        // Booleans read back as the strings "1" and "0".
        assertEquals("1", got.get(0).get("fflag"));
        assertEquals("0", got.get(1).get("fflag"));
        assertNull(got.get(0).get("fnote"));
        assertEquals(at, got.get(0).get("fdate"));
        assertEquals(at, got.get(1).get("fdate"));
        assertEquals(5_000_000_001L, ((Number) got.get(0).get("fbig")).longValue());
        assertEquals(12, ((Number) got.get(1).get("fqty")).intValue());
        assertEquals("m", got.get(1).get("fname"));
    }

    @Test
    @DisplayName("E5 paged SELECT text per dialect")
    void e5SelectText() {
        // Page size 10 and page 2 give offset 10; Oracle wraps the query with ROWNUM <= 20 and >
        // 10, and SELF uses TOP 10,10. The table name comes out lower-cased, and the null WHERE
        // becomes WHERE 1=1 with blank slots leaving trailing spaces.
        assertEquals("SELECT fid FROM t_a WHERE 1=1   LIMIT 10 OFFSET 10", page(new PGDataSource(DBTypeEnum.POSTGRESQL)));
        assertEquals("SELECT fid FROM t_a WHERE 1=1   LIMIT 10,10", page(new MySQLDataSource(DBTypeEnum.MYSQL)));
        assertEquals("SELECT * FROM (SELECT e.*, ROWNUM AS FF_ORA_RM FROM (SELECT fid FROM t_a WHERE 1=1  ) e WHERE ROWNUM <= 20)"
                + " WHERE FF_ORA_RM > 10", page(new OrcDataSource(DBTypeEnum.ORACLE)));
        assertEquals("SELECT fid FROM t_a WHERE 1=1   OFFSET 10 ROWS FETCH NEXT 10 ROWS ONLY", page(new SqlServerDataSource(DBTypeEnum.SQLSERVER)));
        assertEquals("SELECT TOP 10,10 fid FROM t_a WHERE 1=1  ", page(new SelfDataSource(DBTypeEnum.SELF)));
        // Size and page 0 fall back to LIMIT 10000 OFFSET 0, and null columns become *.
        assertEquals("SELECT * FROM t_a WHERE fid>0 GROUP BY fid ORDER BY fid LIMIT 10000 OFFSET 0",
                DbQueryUtils.buildSelectSQl(new PGDataSource(DBTypeEnum.POSTGRESQL), "T_A", null, "WHERE fid>0", "GROUP BY fid", "ORDER BY fid", 0, 0));
    }

    private static String page(IDataSource ds) {
        // Selects fid from T_A, 10 rows per page, page 2.
        return DbQueryUtils.buildSelectSQl(ds, "T_A", "fid", null, null, null, 10, 2);
    }

    @ParameterizedTest(name = "E6 read-only query and count on {0}")
    @ValueSource(strings = {"POSTGRESQL", "MYSQL"})
    void e6Select(String type) throws Exception {
        String t = "t_e6_" + type.substring(0, 2).toLowerCase();
        AbsDataSource ds = open(type, t);
        DynamicObjectCollection cols = fields("fid", "LONG", "fisdelete", "BOOLEAN", "f_lastupdate", "DATETIME");
        DDLWrapper.factory(ds).createTable(ds, t, cols);
        List<Map<String, Object>> rows = new ArrayList<>();
        for (long i = 1; i <= 120; i++) {
            // fisdelete and f_lastupdate are passed as strings to BOOLEAN and DATETIME columns.
            rows.add(row("fid", i, "fisdelete", "0", "f_lastupdate", "2024-01-02 03:04:05"));
        }
        assertEquals(120, CUDWrapper.factory(ds).create(ds, t, cols, rows));

        // select returns at most 100 rows although 120 exist; count is not capped.
        assertEquals(100, DbQueryUtils.select(ds, "SELECT fid, fisdelete, f_lastupdate FROM " + t, false).size());
        assertEquals(120, DbQueryUtils.count(ds, "SELECT count(1) FROM " + t));
        // Among fid > 100 in order, page 1 holds 101 to 105 and page 2 starts at 106.
        String page = DbQueryUtils.buildSelectSQl(ds, t, "fid", "WHERE fid > 100", null, "ORDER BY fid", 5, 2);
        assertEquals(106L, ((Number) DbQueryUtils.select(ds, page, false).get(0).get("fid")).longValue());
        // SQL NULL stays null, and a semicolon with trailing whitespace is cut before the LIMIT.
        assertNull(DbQueryUtils.select(ds, "SELECT MAX(fid) AS n FROM " + t + " WHERE fid < 0;\n", false).get(0).get("n"));
        // Keyed by the AS label on MariaDB too.
        assertEquals(1L, ((Number) DbQueryUtils.select(ds, "SELECT fid AS id FROM " + t + " WHERE fid = 1", false).get(0).get("id")).longValue());
        // count refuses text that carries a second statement and names UPDATE in the message;
        // select refuses a statement that is not a query.
        KDBizException e = assertThrows(KDBizException.class,
                () -> DbQueryUtils.count(ds, "SELECT count(1) FROM " + t + "; UPDATE " + t + " SET fid = 0"));
        assertTrue(e.getMessage().contains("UPDATE"), e.getMessage());
        assertThrows(KDBizException.class, () -> DbQueryUtils.select(ds, "UPDATE " + t + " SET fid = 0", false));
        // With the cache on, the same text on another source gets that source's rows.
        AbsDataSource other = open("MYSQL".equals(type) ? "POSTGRESQL" : "MYSQL");
        assertNotEquals(DbQueryUtils.select(other, "SELECT version() AS v", true), DbQueryUtils.select(ds, "SELECT version() AS v", true));
    }

    @Test
    @DisplayName("E1 E2 E4 E6 the platform's own database (SELF) through DB on PostgreSQL")
    void selfPath() throws Exception {
        // With no config, the route key gives a SelfDataSource routed by that key.
        AbsDataSource ds = DbQueryUtils.getDataSource(null, "epdm_e4");
        assertTrue(ds instanceof SelfDataSource);
        assertEquals("epdm_e4", ds.dbRoute().getRouteKey());
        String t = "t_e4_self";
        DB.execute(ds.dbRoute(), "DROP TABLE IF EXISTS " + t);
        assertFalse(ds.tableExists(t, null));
        DynamicObjectCollection cols = fields("fid", "LONG", "fbig", "BIGINT", "fname", "VARCHAR", "fqty", "INTEGER");
        // SELF DDL is unquoted with upper-case columns, LONG and BIGINT as BIGINT and INTEGER as
        // INT.
        assertEquals("CREATE TABLE t_e4_self (FID BIGINT DEFAULT 0 NOT NULL,FBIG BIGINT DEFAULT 0 NOT NULL,"
                + "FNAME VARCHAR(20) DEFAULT ' ' NOT NULL,FQTY INT DEFAULT 0 NOT NULL)", DDLWrapper.factory(ds).createTable(ds, t, cols));
        assertTrue(ds.tableExists(t, null));
        assertTrue(DDLWrapper.factory(ds).tableExists(ds, t));

        List<Map<String, Object>> rows = new ArrayList<>();
        for (long i = 1; i <= 120; i++) {
            rows.add(row("fid", i, "fname", "n" + i, "fqty", 1));
        }
        CUDWrapper cud = CUDWrapper.factory(ds);
        assertEquals(120, cud.create(ds, t, cols, rows));
        // All 119 rows with fid > 1 go from fqty 1 to 2; after fid 1 is deleted, all 119 remaining
        // rows have fqty 2.
        assertEquals(119, cud.update(ds, t, cols, row("fqty", "`fqty+1`", "fname", "m"), "WHERE fid > 1"));
        assertEquals(1, cud.delete(ds, t, "WHERE fid = 1"));
        List<Map<String, Object>> got = DbQueryUtils.select(ds, "SELECT fid, fname, fqty FROM " + t, false);
        // Capped at 100 rows; every remaining row was updated, so the first row reads m in any
        // order.
        assertEquals(100, got.size());
        assertEquals("m", got.get(0).get("fname"));
        assertEquals(119, DbQueryUtils.count(ds, "SELECT count(1) FROM " + t + " WHERE fqty = 2"));
    }

    @Test
    @DisplayName("E7 data model to table and select list")
    void e7Model() {
        AbsDataSource self = new SelfDataSource(DBTypeEnum.SELF);
        DynamicObject model = new DynamicObject();
        // The part before @ is the table and the part after becomes the source's route key, ds1.
        model.set("number", "t_sales@ds1");
        // The field list sits inside parentheses around the JSON, each field with a label.
        model.set("details_tag", "({\"fields\":[{\"field\":\"fid\",\"label\":\"Id\"},"
                + "{\"field\":\"famt\",\"label\":\"1 amount-x\"},{\"field\":\"forg\",\"label\":\"Org\"}]})");
        assertEquals("t_sales", ModelUtils.getTableFormModel(model, self));
        assertEquals("ds1", self.dbRoute().getRouteKey());
        Map<String, Integer> picked = new LinkedHashMap<>();
        picked.put("fid", 1);
        picked.put("famt", 1);
        // An entry that is not a model field passes through as written.
        picked.put("sum(famt) AS total", 1);
        // A label becomes the alias: Id is kept, while "1 amount-x" becomes f_1_amount_x; forg,
        // named by the fourth argument, appears without an alias although the model labels it.
        assertEquals("fid as Id,famt as f_1_amount_x,forg,sum(famt) AS total",
                ModelUtils.getSelectFields(model, "model", picked, "forg", true));
        model.set("number", "t-sales");
        // A table name with a hyphen is refused.
        assertThrows(KDBizException.class, () -> ModelUtils.getTableFormModel(model, self));
    }
}
