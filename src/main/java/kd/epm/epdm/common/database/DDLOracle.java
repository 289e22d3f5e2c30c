/*
 * Builds and runs Oracle DDL for a data model: a table from its field rows, a primary key, an
 * index or unique constraint, and an added column. Each method first passes its names to the
 * ModelUtils checks, then assembles the statement, runs it through the inherited executeCreate and
 * returns the text. getFieldType turns a row's data type and length into the Oracle column
 * definition that both createTable and addField use.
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
 * @desc DDL 创建封装，Oracle
 */
public class DDLOracle extends DDLWrapper {

    /**
     * Builds one quoted name plus getFieldType fragment per row, in collection order. For example,
     * rows id/BIGINT and name/VARCHAR with length 0 give CREATE TABLE "t_sales" ("id" NUMBER(20)
     * DEFAULT 0 NOT NULL,"name" NVARCHAR2(50) DEFAULT ' ' NOT NULL). An empty collection gives
     * "()".
     */
    @Override
    public String createTable(AbsDataSource ods, String table, DynamicObjectCollection fields) {
        ModelUtils.validityTable(table);
        StringBuilder sql = new StringBuilder();
        sql.append("CREATE TABLE \"").append(table).append("\"").append(" (");
        int idx = 0;
        for (DynamicObject dy : fields) {
            String value = EpdmDmPresetEnum.field.getString(dy);
            ModelUtils.validityField(value);
            // Type fragments never end in a comma, so from the second row on a separator is always
            // added.
            if (idx > 0 && !sql.toString().endsWith(",")) {
                sql.append(",");
            }
            sql.append("\"").append(value).append("\"");
            boolean required = "Y".equalsIgnoreCase(EpdmDmPresetEnum.required.getString(dy));
            sql.append(getFieldType(EpdmDmPresetEnum.datatype.getString(dy), required, EpdmDmPresetEnum.datalen.getInt(dy)));
            idx++;
        }
        sql.append(")");
        // Oracle keeps quoted identifiers exactly as sent, so uppercasing them here lets later
        // unquoted references to the table and columns resolve.
        executeCreate(ods, sql.toString().toUpperCase(Locale.ROOT));
        return sql.toString();
    }

    @Override
    public String createPk(AbsDataSource ods, String table, String field) {
        ModelUtils.validityTable(table);
        ModelUtils.validityField(field);
        // The constraint is named after the table, e.g. t_sales gives PK_SALES. As in
        // createTable, only the executed copy is uppercased.
        String sql = "ALTER TABLE \"" + table + "\" ADD CONSTRAINT \"" + getPkName(table) + "\" PRIMARY KEY(\"" + field + "\")";
        executeCreate(ods, sql.toUpperCase(Locale.ROOT));
        return sql;
    }

    /**
     * Sorts the caller's list in place by idxord and joins the quoted names in that order. Table
     * t_sales with name fdate gives IDX_SALES_FDATE. If any single row is marked isunique, the
     * whole column set becomes a UNIQUE constraint rather than a plain index.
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
                fieldBuilder.append("\"").append(EpdmDmPresetEnum.field.getString(dy)).append("\"");
            } else {
                fieldBuilder.append(",").append("\"").append(EpdmDmPresetEnum.field.getString(dy)).append("\"");
            }
        }
        String sql;
        if (unique) {
            sql = "ALTER TABLE \"" + table + "\" ADD CONSTRAINT \"" + idxName + "\" UNIQUE (" + fieldBuilder + ")";
        } else {
            sql = "CREATE INDEX \"" + idxName + "\" ON \"" + table + "\" ( " + fieldBuilder + " )";
        }
        executeCreate(ods, sql.toUpperCase(Locale.ROOT));
        return sql;
    }

    @Override
    public String addField(AbsDataSource ods, String table, DynamicObject field) {
        ModelUtils.validityTable(table);
        String value = EpdmDmPresetEnum.field.getString(field);
        ModelUtils.validityField(value);
        boolean required = "Y".equalsIgnoreCase(EpdmDmPresetEnum.required.getString(field));
        // Sent as built, with the table and column names uppercased like the other statements.
        String sql = "ALTER TABLE \"" + table.toUpperCase(Locale.ROOT) + "\" ADD " + value.toUpperCase(Locale.ROOT)
                + getFieldType(EpdmDmPresetEnum.datatype.getString(field), required, EpdmDmPresetEnum.datalen.getInt(field));
        // The type fragment starts with a space, which separates it from the column name.
        executeCreate(ods, sql);
        return sql;
    }

    /**
     * Throws a KDBizException naming the code when DataModelFieldDataTypeEnum has no match. A
     * length of zero or less falls back to 11 for INTEGER and to 50 for VARCHAR, so len 0 gives
     * NVARCHAR2(50) and len 30 gives NVARCHAR2(30). Other types ignore len.
     */
    private String getFieldType(String type, boolean required, int len) {
        DataModelFieldDataTypeEnum dataType = DataModelFieldDataTypeEnum.getBy(type);
        if (null == dataType) {
            throw new KDBizException(String.format(ResManager.loadKDString("暂时不支持字段类型：“%1$s”","DDLOracle_1","epm-epbs-common", new Object[0]), type));
        }
        String typeString = "";
        switch (dataType) {
            case LONG:
            case BIGINT:
                typeString = " NUMBER(20) DEFAULT 0 NOT NULL";
                break;
            case TEXT:
                typeString = " NCLOB NULL";
                break;
            case BOOLEAN:
                typeString = " CHAR(1) DEFAULT '0' NOT NULL";
                break;
            case DECIMAL:
                typeString = " NUMBER(23,10) DEFAULT 0 NOT NULL";
                break;
            case INTEGER:
                if (len < 1) {
                    len = 11;
                }
                typeString = " NUMBER(" + len + ") DEFAULT 0 NOT NULL";
                break;
            case VARCHAR:
                if (len < 1) {
                    len = 50;
                }
                typeString = " NVARCHAR2(" + len + ") DEFAULT ' ' NOT NULL";
                break;
            // DATETIME names neither a default nor NOT NULL, so like TEXT its columns accept
            // nulls.
            case DATETIME:
                typeString = " TIMESTAMP";
                break;
        }
        return typeString;
    }
}
