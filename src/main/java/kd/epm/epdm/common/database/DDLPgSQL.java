/*
 * Builds and runs PostgreSQL DDL for a data model: a table from its field rows, a primary key, an
 * index and an added column. Identifiers go in unquoted and statements run as built, so PostgreSQL
 * folds table, column and index names to lower case. Each method checks names through ModelUtils,
 * executes via the inherited executeCreate and returns the statement text. getFieldType supplies
 * the column types for createTable and addField.
 */
package kd.epm.epdm.common.database;

import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.exception.KDBizException;
import kd.epm.epdm.common.enums.DataModelFieldDataTypeEnum;
import kd.epm.epdm.common.enums.form.EpdmDmPresetEnum;

/**
 * @desc DDL 创建封装，pgSQL
 */
public class DDLPgSQL extends DDLWrapper {

    /**
     * Rows become comma-separated name and type pairs in collection order. For example, id/LONG
     * and amt/DECIMAL give CREATE TABLE t_sales (id int8 NOT NULL DEFAULT 0,amt DECIMAL(23,10) NOT
     * NULL DEFAULT 0).
     */
    @Override
    public String createTable(AbsDataSource ods, String table, DynamicObjectCollection fields) {
        ModelUtils.validityTable(table);
        StringBuilder sql = new StringBuilder();
        sql.append("CREATE TABLE ").append(table).append(" (");
        int idx = 0;
        for (DynamicObject dy : fields) {
            String value = EpdmDmPresetEnum.field.getString(dy);
            ModelUtils.validityField(value);
            // No type fragment ends in a comma, so the endsWith test never blocks the separator
            // from the second row on.
            if (idx > 0 && !sql.toString().endsWith(",")) {
                sql.append(",");
            }
            sql.append(value);
            boolean required = "Y".equalsIgnoreCase(EpdmDmPresetEnum.required.getString(dy));
            sql.append(getFieldType(EpdmDmPresetEnum.datatype.getString(dy), required, EpdmDmPresetEnum.datalen.getInt(dy)));
            idx++;
        }
        sql.append(")");
        executeCreate(ods, sql.toString());
        return sql.toString();
    }

    @Override
    public String createPk(AbsDataSource ods, String table, String field) {
        ModelUtils.validityTable(table);
        ModelUtils.validityField(field);
        // Named after the table, as constraint names are unique per schema: t_sales gives
        // PK_SALES, which PostgreSQL folds to pk_sales.
        String sql = "ALTER TABLE " + table + " ADD CONSTRAINT " + getPkName(table) + " PRIMARY KEY(" + field + ")";
        executeCreate(ods, sql);
        return sql;
    }

    /**
     * Orders the caller's list in place by idxord before joining the names. A unique flag on any
     * row makes the whole index unique. The uppercase name, e.g. IDX_SALES_FDATE, is unquoted, so
     * it is stored as idx_sales_fdate.
     */
    @Override
    public String createIndex(AbsDataSource ods, String table, List<DynamicObject> fields, String name) {
        ModelUtils.validityTable(table);
        ModelUtils.validityField(name);
        String pre = getTablePre(table);
        fields.sort(Comparator.comparingInt(EpdmDmPresetEnum.idxord::getInt));
        String idxName = pre + "_" + name.toUpperCase(Locale.ROOT);
        StringBuilder fieldBuilder = new StringBuilder();
        boolean unique = false;
        for (DynamicObject dy : fields) {
            ModelUtils.validityField(EpdmDmPresetEnum.field.getString(dy));
            if (EpdmDmPresetEnum.isunique.getBoolean(dy)) {
                unique = true;
            }
            if (fieldBuilder.length() < 1) {
                fieldBuilder.append(EpdmDmPresetEnum.field.getString(dy));
            } else {
                fieldBuilder.append(",").append(EpdmDmPresetEnum.field.getString(dy));
            }
        }
        String sql;
        if (unique) {
            sql = "CREATE UNIQUE INDEX " + idxName + " ON " + table + " ( " + fieldBuilder + " )";
        } else {
            sql = "CREATE INDEX " + idxName + " ON " + table + " ( " + fieldBuilder + " )";
        }
        executeCreate(ods, sql);
        return sql;
    }

    @Override
    public String addField(AbsDataSource ods, String table, DynamicObject field) {
        ModelUtils.validityTable(table);
        String value = EpdmDmPresetEnum.field.getString(field);
        ModelUtils.validityField(value);
        boolean required = "Y".equalsIgnoreCase(EpdmDmPresetEnum.required.getString(field));
        // Table and column keep the caller's case here, and PostgreSQL then lowercases them.
        String sql = "ALTER TABLE " + table + " ADD COLUMN " + value + " "
                + getFieldType(EpdmDmPresetEnum.datatype.getString(field), required, EpdmDmPresetEnum.datalen.getInt(field));
        executeCreate(ods, sql);
        return sql;
    }

    /**
     * Throws a KDBizException with the unmatched code when DataModelFieldDataTypeEnum has no entry
     * for it. INTEGER shares int8 with LONG and BIGINT, so len matters only for VARCHAR, where
     * zero or less becomes 50: len 0 gives VARCHAR(50).
     */
    private String getFieldType(String type, boolean required, int len) {
        DataModelFieldDataTypeEnum dataType = DataModelFieldDataTypeEnum.getBy(type);
        if (null == dataType) {
            throw new KDBizException(String.format(ResManager.loadKDString("暂时不支持字段类型：“%1$s”","DDLPgSQL_1","epm-epbs-common", new Object[0]), type));
        }
        String typeString = "";
        switch (dataType) {
            case LONG:
            case BIGINT:
            case INTEGER:
                typeString = " int8 NOT NULL DEFAULT 0";
                break;
            case TEXT:
                typeString = " TEXT NULL";
                break;
            case BOOLEAN:
                typeString = " CHAR(1) NOT NULL DEFAULT '0'";
                break;
            case DECIMAL:
                typeString = " DECIMAL(23,10) NOT NULL DEFAULT 0";
                break;
            case VARCHAR:
                if (len < 1) {
                    len = 50;
                }
                typeString = " VARCHAR(" + len + ") NOT NULL DEFAULT ' '";
                break;
            // Only DATETIME and TEXT are nullable. Every other type is NOT NULL with a zero or
            // blank default, so adding such a column to a table with rows fills those rows with
            // the default.
            case DATETIME:
                typeString = " timestamp NULL";
                break;
        }
        return typeString;
    }
}
