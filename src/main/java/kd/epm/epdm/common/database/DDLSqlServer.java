/*
 * Registered by DDLWrapper for the SQLSERVER type. Each of its four operations returns null at
 * once and builds or runs no statement, so callers get null instead of SQL text.
 */
package kd.epm.epdm.common.database;

import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;

/**
 * @desc DDL 创建封装，SqlServer
 */
public class DDLSqlServer extends DDLWrapper {

    @Override
    public String createTable(AbsDataSource ods, String table, DynamicObjectCollection fields) {
        return null;
    }

    @Override
    public String createPk(AbsDataSource ods, String table, String field) {
        return null;
    }

    @Override
    public String createIndex(AbsDataSource ods, String table, List<DynamicObject> fields, String name) {
        return null;
    }

    @Override
    public String addField(AbsDataSource ods, String table, DynamicObject field) {
        return null;
    }
}
