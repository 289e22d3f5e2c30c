package kd.epm.epdm.common.database;

import java.sql.Connection;
import java.sql.SQLException;

import javax.sql.DataSource;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.db.DBRoute;
import kd.epm.epdm.common.enums.DBTypeEnum;

/**
 * 数据源接口
 */
public interface IDataSource {

    /**
     * 获取数据源URL
     *
     * @param cfg 链接配置信息
     * @return URL
     */
    String getURL(DynamicObject cfg);

    /**
     * 获取识别符
     *
     * @return 目标库字段识别符
     */
    default char getQuot() {
        return '"';
    }

    /**
     * 获取测试连接SQL
     *
     * @param forString 字符串
     * @return SQL
     */
    default String getTestSQL(boolean forString) {
        if (forString) {
            return "select '1'";
        } else {
            return "select 1";
        }
    }

    /**
     * 创建数据源
     *
     * @param cfg 链接配置信息
     * @return DataSource
     * @throws SQLException SQL异常
     */
    DataSource createDataSource(DynamicObject cfg) throws SQLException;

    /**
     * 获取链接
     *
     * @return 链接
     * @throws SQLException SQL异常
     */
    Connection getConnection() throws SQLException;

    /**
     * 获取数据源类型
     *
     * @return 类型
     */
    DBTypeEnum getType();

    /**
     * 数据源标识
     *
     * @return 标识
     */
    DBRoute dbRoute();

    /**
     * 表是否存在
     *
     * @param catalog   目录
     * @param tableName 表名
     * @return 存在
     * @throws SQLException SQL异常
     */
    boolean tableExists(String catalog, String tableName) throws SQLException;


}
