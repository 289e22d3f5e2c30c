/*
 * Oracle implementation of insert, update and delete. It follows the same flow as the MySQL one:
 * batch insert in a manual-commit transaction, and update or delete preceded by a count of the
 * rows their where clause matches. Table and column names are double-quoted and upper-cased. A
 * failed insert is rolled back. A batch entry reported as SUCCESS_NO_INFO counts as one row. where
 * is appended verbatim and must carry its own keyword or be empty.
 */
package kd.epm.epdm.common.database;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.exception.KDBizException;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.epm.epdm.common.enums.form.EpdmDmPresetEnum;

public class CUDOracle extends CUDWrapper {
    private static final Log log = LogFactory.getLog(CUDOracle.class);

    @Override
    public int create(AbsDataSource ods, String table, DynamicObjectCollection fields, List<Map<String, Object>> rows) {
        // "pd_demo" becomes "PD_DEMO" in double quotes. A name that already starts with a quote
        // passes through untouched. A dotted name is quoted whole, as one identifier.
        table = addQuotesAndUpperCase(table);
        String insertSql = "INSERT INTO " + table;
        StringBuilder cols = new StringBuilder();
        Map<String, Object> r = rows.get(0);
        int size = 0;
        for (DynamicObject dy : fields) {
            String field = dy.getString("field");
            // The raw key is used for the row lookup, and the quoted form only in the SQL text.
            if (r.containsKey(field)) {
                field = addQuotesAndUpperCase(field);
                if (cols.length() < 1) {
                    cols.append(field);
                } else {
                    cols.append(",").append(field);
                }
                size++;
            }
        }
        // Placeholders are built for the size columns found in the first row; later rows must hold
        // the same keys.
        insertSql = insertSql + "(" + cols + ") VALUES (" + buildValueSql(size) + ")";

        PreparedStatement stmtOut = null;
        Connection conn = null;
        try {
            conn = ods.getConnection();
            if (null == conn) {
                return 0;
            }
            // 开启事务
            conn.setAutoCommit(false);
            // Auto-commit is off, so the rollback below can undo a partly applied batch.
            stmtOut = conn.prepareStatement(insertSql);

            // 循环利用stmtOut进行批量执行
            for (Map<String, Object> row : rows) {
                int parameterIndex = 1;
                for (DynamicObject dy : fields) {
                    if (row.containsKey(dy.getString("field"))) {
                        setValue(dy, parameterIndex, stmtOut, row);
                        parameterIndex++;
                    }
                }
                // 需要执行的SQL加入批次
                stmtOut.addBatch();
            }

            // 批量执行
            int[] rs = stmtOut.executeBatch();
            conn.commit();
            stmtOut.clearBatch();

            if (null == rs) {
                return 0;
            }
            int count = 0;
            for (int c : rs) {
                // When the driver reports SUCCESS_NO_INFO (-2) for a statement, it counts as one
                // row, so [-2,-2,-2] gives 3.
                count += (c == Statement.SUCCESS_NO_INFO) ? 1 : c;
            }
            return count;
        } catch (Exception e) {
            log.error(e.getMessage(), e);
            // Rollback failures are only logged, so the original error still reaches the caller.
            if (null != conn) {
                try {
                    conn.rollback();
                } catch (Exception ex) {
                    log.error(ex.getMessage(), ex);
                }
            }
            throw new KDBizException(String.format(ResManager.loadKDString("数据库操作失败：%1$s，SQL：%2$s", "CUDOracle_1",  "epm-epbs-common"), e.getMessage(), insertSql));
        } finally {
            DbQueryUtils.close(stmtOut, conn);
        }
    }

    @Override
    public int update(AbsDataSource ods, String table, DynamicObjectCollection fields, Map<String, Object> row, String where) {
        //UPDATE pd_testdemo_mysql SET m_number=?,m_datetime=?,m_double=?,m_int=?,m_boolean=?,m_string=?,m_text=? WHERE id=18
        table = addQuotesAndUpperCase(table);
        String sql = "UPDATE " + table + " SET ";
        StringBuilder setString = new StringBuilder();
        List<DynamicObject> columns = new ArrayList<>(fields.size());
        for (DynamicObject dy : fields) {
            String field = EpdmDmPresetEnum.field.getString(dy);
            if (row.containsKey(field)) {
                String value = null;
                if (row.get(field) instanceof String) {
                    value = (String) row.get(field);
                }
                // Quoted only after the raw key has been used for the lookup; columns keeps dy, so
                // setValue still reads by the raw key.
                field = addQuotesAndUpperCase(field);
                if (null != value && value.length() > 2 && value.startsWith("`") && value.endsWith("`")) {
                    value = value.substring(1, value.length() - 1);
                    if (setString.length() < 1) {
                        setString.append(field).append("=").append(value);
                    } else {
                        setString.append(",").append(field).append("=").append(value);
                    }
                } else {
                    if (setString.length() < 1) {
                        setString.append(field).append("=?");
                    } else {
                        setString.append(",").append(field).append("=?");
                    }
                    columns.add(dy);
                }
            }
        }
        sql = sql + setString + " " + where;
        validitySelectSql(sql, "U");

        PreparedStatement stmtOut = null;
        Connection conn = null;
        try {
            conn = ods.getConnection();
            if (null == conn) {
                return 0;
            }
            // table is already quoted here, and count quotes it again. That is a no-op for names
            // starting with a quote, so no double quoting happens.
            int count = count(conn, table, where);
            stmtOut = conn.prepareStatement(sql);
            int parameterIndex = 1;
            for (DynamicObject dy : columns) {
                setValue(dy, parameterIndex, stmtOut, row);
                parameterIndex++;
            }
            stmtOut.addBatch();
            stmtOut.execute();
            return count;
        } catch (Exception e) {
            throw new KDBizException(String.format(ResManager.loadKDString("数据库操作失败：%1$s，SQL：%2$s", "CUDOracle_1",  "epm-epbs-common"), e.getMessage(), sql));
        } finally {
            DbQueryUtils.close(stmtOut, conn);
        }
    }

    @Override
    public int delete(AbsDataSource ods, String table, String where) {
        table = addQuotesAndUpperCase(table);
        String sql = "DELETE FROM " + table + " " + where;
        validitySelectSql(sql, "D");

        Statement stmt = null;
        Connection conn = null;
        try {
            conn = ods.getConnection();
            if (null == conn) {
                return 0;
            }
            // The count is taken before the delete and returned in place of the driver's count.
            int count = count(conn, table, where);
            stmt = conn.createStatement();
            stmt.execute(sql);
            return count;
        } catch (Exception e) {
            throw new KDBizException(String.format(ResManager.loadKDString("数据库操作失败：%1$s，SQL：%2$s", "CUDOracle_1",  "epm-epbs-common"), e.getMessage(), sql));
        } finally {
            DbQueryUtils.close(stmt, conn);
        }
    }

    protected int count(Connection conn, String table, String where) {
        // Quoting here lets count be called directly with a raw table name.
        table = addQuotesAndUpperCase(table);
        String select = "SELECT count(1) FROM " + table + " " + where;

        Statement stmt = null;
        ResultSet rs = null;
        try {
            stmt = conn.createStatement();
            rs = stmt.executeQuery(select);
            if (rs.next()) {
                return rs.getInt(1);
            }
            return 0;
        } catch (Exception e) {
            throw new KDBizException(String.format(ResManager.loadKDString("数据库操作失败：%1$s，SQL：%2$s", "CUDOracle_1",  "epm-epbs-common"), e.getMessage(), select));
        } finally {
            DbQueryUtils.close(rs, stmt);
        }
    }

    // 加双引号并转大写，已带双引号的原样返回
    private String addQuotesAndUpperCase(String s) {
        // null is returned unchanged. Locale.ROOT keeps upper-casing independent of the JVM's
        // default locale.
        if (null != s && !s.startsWith("\"")) {
            return "\"" + s.toUpperCase(Locale.ROOT) + "\"";
        }
        return s;
    }
}
