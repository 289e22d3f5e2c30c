/*
 * Carries out the same create, update and delete operations through the platform DB helper on
 * ods.dbRoute() instead of a raw connection. Values are passed as Object arrays in column order,
 * and binding is left to DB.executeBatch. Every statement passes validitySelectSql before it runs.
 * create and update return the sum of the batch counts, while delete returns a count taken before
 * deleting.
 */
package kd.epm.epdm.common.database;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.db.DB;
import kd.bos.exception.KDBizException;
import kd.epm.epdm.common.enums.form.EpdmDmPresetEnum;

public class CUDSelf extends CUDWrapper {

    /**
     * Columns are chosen from the first row's keys, and each row's values are then read by those
     * names, so a row that lacks one of the keys supplies whatever row.get returns for it. An
     * empty rows list fails at rows.get(0), outside the try block.
     */
    @Override
    public int create(AbsDataSource ods, String table, DynamicObjectCollection fields, List<Map<String, Object>> rows) {
        String insertSql = "INSERT INTO " + table;
        StringBuilder cols = new StringBuilder();
        List<String> columns = new ArrayList<>(fields.size());
        Map<String, Object> r = rows.get(0);
        int size = 0;
        for (DynamicObject dy : fields) {
            String field = EpdmDmPresetEnum.field.getString(dy);
            if (!r.containsKey(field)) {
                continue;
            }
            if (cols.length() < 1) {
                cols.append(field);
            } else {
                cols.append(",").append(field);
            }
            columns.add(field);
            size++;
        }
        insertSql += "(" + cols + ") VALUES (" + buildValueSql(size) + ")";
        validitySelectSql(insertSql, "C");

        try {
            List<Object[]> params = new ArrayList<>(16);
            for (Map<String, Object> row : rows) {
                // Each array's positions match the "?" placeholders, because columns and cols were
                // filled in the same loop.
                Object[] objects = new Object[size];
                for (int i = 0; i < size; i++) {
                    objects[i] = row.get(columns.get(i));
                }
                params.add(objects);
            }
            int[] rs = DB.executeBatch(ods.dbRoute(), insertSql, params);
            if (null == rs) {
                return 0;
            }
            int count = 0;
            for (int c : rs) {
                count += c;
            }
            return count;
        } catch (Exception e) {
            throw new KDBizException(String.format(ResManager.loadKDString("数据库操作失败：%1$s，SQL：%2$s", "CUDSelf_1", "epm-epbs-common",new Object[0]), e.getMessage(), insertSql));
        }
    }

    /**
     * Uses the same backtick rule as the other update: a backtick-wrapped String is spliced into
     * the SET clause as an expression, and the remaining present fields become placeholders
     * tracked in columns and size. The single row is sent as a one-element batch, and the method
     * returns the sum of the counts it reports.
     */
    @Override
    public int update(AbsDataSource ods, String table, DynamicObjectCollection fields, Map<String, Object> row, String where) {
        String sql = "UPDATE " + table + " SET ";
        StringBuilder setString = new StringBuilder();
        List<String> columns = new ArrayList<>(fields.size());
        int size = 0;
        for (DynamicObject dy : fields) {
            String field = EpdmDmPresetEnum.field.getString(dy);
            if (!row.containsKey(field)) {
                continue;
            }
            String value = null;
            if (row.get(field) instanceof String) {
                value = (String)row.get(field);
            }
            if (null == value || value.length() <= 2 || !value.startsWith("`") || !value.endsWith("`")) {
                if (setString.length() < 1) {
                    setString.append(field).append("=?");
                } else {
                    setString.append(",").append(field).append("=?");
                }
                columns.add(field);
                size++;
                continue;
            }
            value = value.substring(1, value.length()-1);
            if (setString.length() < 1) {
                setString.append(field).append("=").append(value);
            } else {
                setString.append(",").append(field).append("=").append(value);
            }
        }
        sql += setString + " " + where;
        validitySelectSql(sql, "U");
        try {
            List<Object[]> params = new ArrayList<>();
            Object[] objects = new Object[size];
            for (int i = 0; i < size; i++) {
                objects[i] = row.get(columns.get(i));
            }
            params.add(objects);
            int[] rs = DB.executeBatch(ods.dbRoute(), sql, params);
            if (null == rs) {
                return 0;
            }
            int count = 0;
            for (int c : rs) {
                count += c;
            }
            return count;
        } catch (Exception e) {
            throw new KDBizException(String.format(ResManager.loadKDString("数据库操作失败：%1$s，SQL：%2$s", "CUDSelf_1", "epm-epbs-common",new Object[0]), e.getMessage(), sql));
        }
    }

    /**
     * Counts the matching rows first. It returns 0 when DB.execute reports false and the earlier
     * count otherwise.
     */
    @Override
    public int delete(AbsDataSource ods, String table, String where) {
        String sql = "DELETE FROM " + table + " " + where;
        validitySelectSql(sql, "D");
        try {
            int count = count(ods, table, where);
            if (!DB.execute(ods.dbRoute(), sql)) {
                return 0;
            }
            return count;
        } catch (Exception e) {
            throw new KDBizException(String.format(ResManager.loadKDString("数据库操作失败：%1$s，SQL：%2$s", "CUDSelf_1", "epm-epbs-common",new Object[0]), e.getMessage(), sql));
        }
    }

    /**
     * Runs the count query with the caller's where clause and returns 0 when the result is empty.
     * A read error inside the handler is rethrown as a KDBizException with only its message.
     */
    protected int count(AbsDataSource ods, String table, String where) {
        String select = "SELECT count(1) FROM " + table + " " + where;
        return DB.query(ods.dbRoute(), select, rs -> {
            try {
                if (rs.next()) {
                    return rs.getInt(1);
                }
                return 0;
            } catch (Exception e) {
                throw new KDBizException(e.getMessage());
            }
        });
    }

}
