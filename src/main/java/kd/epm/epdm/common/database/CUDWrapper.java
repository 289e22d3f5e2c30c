/*
 * Base class for the per-database insert, update and delete helpers. A static registry, filled
 * once at class load, picks the implementation from the data source type: CURRENTDB and SELF map
 * to CUDSelf, and both PostgreSQL types map to CUDPgSQL. The class also supplies shared helpers
 * for building placeholders, binding typed parameters, running raw statements and checking SQL.
 * Subclasses build their SQL text and pass it through validitySelectSql before running it.
 */
package kd.epm.epdm.common.database;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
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
import kd.bos.util.StringUtils;
import kd.epm.epbs.common.util.D;
import kd.epm.epdm.common.enums.DBTypeEnum;
import kd.epm.epdm.common.enums.DataModelFieldDataTypeEnum;
import kd.epm.epdm.common.enums.form.EpdmDmPresetEnum;

public abstract class CUDWrapper {
    /**
     * A whole-string pattern of ASCII letters, digits and underscores, available to subclasses.
     */
    protected String regex = "^[a-zA-Z0-9_]+$";
    /**
     * There is one instance per type, shared by every caller, so an implementation must not keep
     * per-call state in fields.
     */
    private static final Map<String, CUDWrapper> wrapperImpls = new HashMap<>();

    static {
        wrapperImpls.put(DBTypeEnum.MYSQL.name(), new CUDMySQL());
        wrapperImpls.put(DBTypeEnum.CURRENTDB.name(), new CUDSelf());
        wrapperImpls.put(DBTypeEnum.SELF.name(), new CUDSelf());
        wrapperImpls.put(DBTypeEnum.ORACLE.name(), new CUDOracle());
        wrapperImpls.put(DBTypeEnum.POSTGRESQL.name(), new CUDPgSQL());
        wrapperImpls.put(DBTypeEnum.POSTGRESQL_NEW.name(), new CUDPgSQL());
    }

    public abstract int create(AbsDataSource ods, String table, DynamicObjectCollection fields, List<Map<String, Object>> rows);

    public abstract int update(AbsDataSource ods, String table, DynamicObjectCollection fields, Map<String, Object> row, String where);

    public abstract int delete(AbsDataSource ods, String table, String where);

    /**
     * Returns null for a type that is not registered, and ods.getType() must not be null.
     */
    public static CUDWrapper factory(AbsDataSource ods) {
        return wrapperImpls.get(ods.getType().name());
    }

    /**
     * Builds comma-separated placeholders: a size of 3 gives "?,?,?", and a size of 0 gives an
     * empty string.
     */
    protected String buildValueSql(int size) {
        StringBuilder vals = new StringBuilder();
        for (int i = 0; i < size; i++) {
            if (vals.length() < 1) {
                vals.append("?");
            } else {
                vals.append(",").append("?");
            }
        }
        return vals.toString();
    }

    /**
     * The binding is chosen from the field's datatype, and an unknown datatype throws. INTEGER,
     * LONG/BIGINT and DECIMAL cast the row value directly, so the row must hold an Integer, Long
     * or BigDecimal. A null INTEGER or LONG value fails on unboxing, and a value of another class
     * fails the cast.
     */
    protected void setValue(DynamicObject dy, int parameterIndex, PreparedStatement stmtOut, Map<String, Object> row) throws SQLException {
        DataModelFieldDataTypeEnum type = DataModelFieldDataTypeEnum.getBy(EpdmDmPresetEnum.datatype.getString(dy));
        if (null == type) {
            throw new KDBizException(String.format(ResManager.loadKDString("未知数据类型[%s]", "CUDWrapper_1", "epm-epbs-common",new Object[0]),EpdmDmPresetEnum.datatype.getString(dy)));
        }
        String field = EpdmDmPresetEnum.field.getString(dy);
        switch (type) {
            case DATETIME:
                stmtOut.setTimestamp(parameterIndex, D.t(row.get(field)));
                break;
            case INTEGER:
                stmtOut.setInt(parameterIndex, (Integer)row.get(field));
                break;
            case LONG:
            case BIGINT:
                stmtOut.setLong(parameterIndex, (Long)row.get(field));
                break;
            case DECIMAL:
                stmtOut.setBigDecimal(parameterIndex, (BigDecimal)row.get(field));
                break;
            case BOOLEAN:
                // the DDL makes BOOLEAN a CHAR(1) holding '1' or '0'
                stmtOut.setString(parameterIndex, D.x(row.get(field)) ? "1" : "0");
                break;
            default:
                // all other types are bound as strings, null as SQL NULL
                stmtOut.setString(parameterIndex, null == row.get(field) ? null : String.valueOf(row.get(field)));
                break;
        }
    }

    /**
     * SELF and CURRENTDB sources go through DB on their route, and their errors are not wrapped
     * here. Other sources use their own connection, and a null connection means the statement is
     * silently skipped.
     */
    protected void execute(AbsDataSource ods, String sql) {
        if (ods.getType() == DBTypeEnum.SELF || ods.getType() == DBTypeEnum.CURRENTDB) {
            DB.execute(ods.dbRoute(), sql);
            return;
        }
        Connection conn = null;
        Statement stmt = null;
        try {
            conn = ods.getConnection();
            if (null != conn) {
                stmt = conn.createStatement();
                stmt.execute(sql);
            }
        } catch (Exception e) {
            throw new KDBizException(String.format(ResManager.loadKDString("数据库操作失败：%1$s，SQL：%2$s", "CUDWrapper_2", "epm-epbs-common",new Object[0]), e.getMessage(), sql));
        } finally {
            DbQueryUtils.close(stmt, conn);
        }
    }

    /**
     * Each keyword ends with a space, so a match needs a space after the word; a column named
     * DROPPED does not match.
     */
    protected final String[] keywords = {"DROP ", "GRANT ", "REVOKE ", "ALTER ", "TRUNCATE "};
    /**
     * act must be "C", "U" or "D", and anything else throws. The statement is upper-cased with
     * Locale.ROOT and must start with the matching verb. U and D also need " WHERE " with spaces
     * on both sides, so "UPDATE t SET a=? where id=1" passes. The keyword scan then covers the
     * whole text, including any values spliced into it.
     */
    protected void validitySelectSql(String sql, String act) {
        if (StringUtils.isEmpty(sql)) {
            throw new KDBizException(ResManager.loadKDString("传入是SQL语句不合法", "CUDWrapper_3", "epm-epbs-common",new Object[0]));
        }
        String sqlUpperCase = sql.toUpperCase(Locale.ROOT);
        switch (act) {
            case "C":
                if (!sqlUpperCase.startsWith("INSERT")) {
                    throw new KDBizException(ResManager.loadKDString("只支持INSERT", "CUDWrapper_4", "epm-epbs-common",new Object[0]));
                }
                break;
            case "U":
                if (!sqlUpperCase.startsWith("UPDATE")) {
                    throw new KDBizException(ResManager.loadKDString("只支持UPDATE", "CUDWrapper_5", "epm-epbs-common",new Object[0]));
                }
                if (!sqlUpperCase.contains(" WHERE ")) {
                    throw new KDBizException(ResManager.loadKDString("UPDATE 必须指定条件范围", "CUDWrapper_6", "epm-epbs-common",new Object[0]));
                }
                break;
            case "D":
                if (!sqlUpperCase.startsWith("DELETE")) {
                    throw new KDBizException(ResManager.loadKDString("只支持DELETE", "CUDWrapper_7", "epm-epbs-common",new Object[0]));
                }
                if (!sqlUpperCase.contains(" WHERE ")) {
                    throw new KDBizException(ResManager.loadKDString("DELETE 必须指定条件范围", "CUDWrapper_8", "epm-epbs-common",new Object[0]));
                }
                break;
            default:
                throw new KDBizException(String.format(ResManager.loadKDString("未知操作类型[%s]", "CUDWrapper_9", "epm-epbs-common",new Object[0]), act));
        }
        String keyword = validitySQLKeywords(sqlUpperCase);
        if (null != keyword) {
            throw new KDBizException(String.format(ResManager.loadKDString("查询语句中包含非法关键词[%s]", "CUDWrapper_10", "epm-epbs-common",new Object[0]), keyword));
        }
    }

    /**
     * Expects text that is already upper-cased. It returns the first keyword found, in array
     * order, or null when there is none.
     */
    protected String validitySQLKeywords(String sql) {
        // 禁用的关键字
        for (String keyword : keywords) {
            if (sql.contains(keyword)) {
                return keyword;
            }
        }
        return null;
    }

}
