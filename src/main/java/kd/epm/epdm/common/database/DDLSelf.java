/*
 * Builds and runs DDL for the platform's own database. The factory hands this class out for both
 * SELF and CURRENTDB sources, so executeCreate sends its statements through DB.execute on the
 * source's route. Column names are uppercased, the primary key goes through the P_ALTERPK
 * procedure, and index creation is guarded by a lookup in KSQL_INDEXES. getKqlFieldType supplies
 * the column types, and each method returns the statement it ran.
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
 * @desc DDL 创建封装，自己数据库
 */
public class DDLSelf extends DDLWrapper {

    /**
     * Column names are uppercased but the table name is used as given. For example, t_sales with
     * row id/INTEGER gives CREATE TABLE t_sales (ID INT DEFAULT 0 NOT NULL). Rows are joined in
     * collection order, and an empty collection gives "()".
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
            if (idx > 0 && !sql.toString().endsWith(",")) {
                sql.append(",");
            }
            sql.append(value.toUpperCase(Locale.ROOT));
            boolean required = "Y".equalsIgnoreCase(EpdmDmPresetEnum.required.getString(dy));
            sql.append(getKqlFieldType(EpdmDmPresetEnum.datatype.getString(dy), required, EpdmDmPresetEnum.datalen.getInt(dy)));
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
        // Computes the same name as getPkName, inline: t_sales, T_SALES and sales all give
        // PK_SALES.
        String pkName;
        if (table.startsWith("t_") || table.startsWith("T_")) {
            pkName = "PK_" + table.substring(2).toUpperCase(Locale.ROOT);
        } else {
            pkName = "PK_" + table.toUpperCase(Locale.ROOT);
        }
        // Passes the key name, the table as given and the field as quoted string arguments, e.g.
        // EXEC P_ALTERPK 'PK_SALES', 't_sales', 'fid', '1'.
        String sql = "EXEC P_ALTERPK '" + pkName + "', '" + table + "', '" + field + "', '1'";
        executeCreate(ods, sql);
        return sql;
    }

    /**
     * Sorts the caller's list in place by idxord and joins the unquoted names in that order. A
     * unique flag on any row makes the whole index unique.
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
            // The guard looks up the uppercased table and the index name in KSQL_INDEXES, so
            // rerunning for an index already recorded there runs no CREATE. The column list keeps
            // the caller's case.
            sql = "IF NOT EXISTS (SELECT 1 FROM KSQL_INDEXES WHERE KSQL_TABNAME = '" + table.toUpperCase(Locale.ROOT)
                    + "' AND KSQL_INDNAME = '" + idxName + "') CREATE UNIQUE INDEX " + idxName + " ON " + table.toUpperCase(Locale.ROOT)
                    + " ( " + fieldBuilder + " )";
        } else {
            sql = "IF NOT EXISTS (SELECT 1 FROM KSQL_INDEXES WHERE KSQL_TABNAME = '" + table.toUpperCase(Locale.ROOT)
                    + "' AND KSQL_INDNAME = '" + idxName + "') CREATE INDEX " + idxName + " ON " + table.toUpperCase(Locale.ROOT)
                    + " ( " + fieldBuilder + " )";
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
        // Table and column are uppercased and the definition is wrapped in ADD ( ... ), e.g. ALTER
        // TABLE T_SALES ADD (FNOTE ... ).
        String sql = "ALTER TABLE " + table.toUpperCase(Locale.ROOT) + " ADD (" + value.toUpperCase(Locale.ROOT) + " "
                + getKqlFieldType(EpdmDmPresetEnum.datatype.getString(field), required, EpdmDmPresetEnum.datalen.getInt(field)) + " )";
        executeCreate(ods, sql);
        return sql;
    }

    /**
     * Throws the same KDBizException on an unknown code as the other builders. INTEGER becomes
     * plain INT, so len is used only for VARCHAR, where zero or less becomes 50: len 0 gives
     * VARCHAR(50) and len 200 gives VARCHAR(200).
     */
    private String getKqlFieldType(String type, boolean required, int len) {
        DataModelFieldDataTypeEnum dataType = DataModelFieldDataTypeEnum.getBy(type);
        if (null == dataType) {
            throw new KDBizException(String.format(ResManager.loadKDString("暂时不支持字段类型：“%1$s”","DDLSelf_1","epm-epbs-common", new Object[0]), type));
        }
        String typeString = "";
        switch (dataType) {
            case LONG:
            case BIGINT:
                typeString = " BIGINT DEFAULT 0 NOT NULL";
                break;
            case TEXT:
                typeString = " NCLOB NULL";
                break;
            case BOOLEAN:
                typeString = " CHAR(1) DEFAULT '0' NOT NULL";
                break;
            case DECIMAL:
                typeString = " DECIMAL(23,10) DEFAULT 0 NOT NULL";
                break;
            case INTEGER:
                typeString = " INT DEFAULT 0 NOT NULL";
                break;
            case VARCHAR:
                if (len < 1) {
                    len = 50;
                }
                typeString = " VARCHAR(" + len + ") DEFAULT ' ' NOT NULL";
                break;
            // DATETIME alone carries neither a default nor NOT NULL. TEXT maps to NCLOB and is
            // declared NULL.
            case DATETIME:
                typeString = " DATETIME";
                break;
        }
        return typeString;
    }
}
