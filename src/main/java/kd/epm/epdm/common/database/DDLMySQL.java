/*
 * Builds and runs MySQL DDL from field definitions, covering table creation, primary keys, indexes
 * and added columns. Each method composes the statement text, hands it to executeCreate and
 * returns that text. Column types come from getFieldType, which gives most value types NOT NULL
 * with a default.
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

public class DDLMySQL extends DDLWrapper {

    /**
     * The table name and each field name are checked through ModelUtils before use. For example,
     * fields id of type BIGINT and name of type VARCHAR with length 0 give "CREATE TABLE t (id
     * BIGINT NOT NULL DEFAULT 0,name VARCHAR(50) NOT NULL DEFAULT ' ')".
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
            // The idx check keeps a comma out of the first position, and the endsWith check stops
            // a comma from being doubled.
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
        // The table and field text are inserted verbatim, e.g. table t and field fid give "ALTER
        // TABLE t ADD PRIMARY KEY(fid)".
        String sql = "ALTER TABLE "+table+" ADD PRIMARY KEY("+field+")";
        executeCreate(ods, sql);
        return sql;
    }

    /**
     * Sorts the caller's list in place by idxord, so the index columns follow that order. The
     * index is UNIQUE if any one field is flagged isunique. Its name is the prefix from
     * getTablePre plus "_" plus the upper-cased name.
     */
    @Override
    public String createIndex(AbsDataSource ods, String table, List<DynamicObject> fields, String name) {
        String pre = getTablePre(table);
        fields.sort(Comparator.comparingInt(EpdmDmPresetEnum.idxord::getInt));
        String idxName = pre + "_" + name.toUpperCase(Locale.ROOT);
        StringBuilder fieldBuilder = new StringBuilder();
        String sql;
        boolean unique = false;
        for (DynamicObject dy : fields) {
            if (EpdmDmPresetEnum.isunique.getBoolean(dy)) {
                unique = true;
            }
            if (fieldBuilder.length() < 1) {
                fieldBuilder.append(EpdmDmPresetEnum.field.getString(dy));
            } else {
                fieldBuilder.append(",").append(EpdmDmPresetEnum.field.getString(dy));
            }
        }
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
        String value = EpdmDmPresetEnum.field.getString(field);
        ModelUtils.validityField(value);
        boolean required = "Y".equalsIgnoreCase(EpdmDmPresetEnum.required.getString(field));
        // For a VARCHAR field code with length 20 this gives "ALTER TABLE t ADD (code VARCHAR(20)
        // NOT NULL DEFAULT ' ' )".
        String sql = "ALTER TABLE "+table+" ADD ("+value+" "+getFieldType(EpdmDmPresetEnum.datatype.getString(field), required, EpdmDmPresetEnum.datalen.getInt(field))+" )";
        executeCreate(ods, sql);
        return sql;
    }

    /**
     * An unknown type name throws. INTEGER falls back to length 11 and VARCHAR to length 50 when
     * len is below 1, and the other types ignore len. An enum value not listed returns an empty
     * string, leaving the column without type text. Each result starts with a space so it can
     * follow the column name directly.
     */
    private String getFieldType(String type, boolean required, int len) {
        DataModelFieldDataTypeEnum dataType = DataModelFieldDataTypeEnum.getBy(type);
        if (null == dataType) {
            throw new KDBizException(String.format(ResManager.loadKDString("暂时不支持字段类型：“%1$s”", "DDLMySQL_1", "epm-epbs-common",new Object[0]), type));
        }
        String typeString = "";
        switch (dataType) {
            case DATETIME:
                typeString = " DATETIME";
                break;
            case LONG:
            case BIGINT:
                typeString = " BIGINT NOT NULL DEFAULT 0";
                break;
            case INTEGER:
                if (len < 1) {
                    len = 11;
                }
                typeString = " INT(" + len + ") NOT NULL DEFAULT 0";
                break;
            case TEXT:
                typeString = " LONGTEXT NULL";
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
            default:
                break;
        }
        return typeString;
    }

}
