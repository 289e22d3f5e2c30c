package kd.epm.epbs.common.bean;

/**
 * 封装了平台操作的实体信息
 *
 */
public interface IOperationTypeInfo<T> {

    /**
     * 获取操作标识
     */
    String getOpKey();

    /**
     * 获取操作名称，可能是 String 也可能是 MultiLangEnumBridge
     */
    T getName();

    /**
     * 获取操作名称，字符串返回
     */
    String getNameString();

    /**
     * 设置操作名称
     */
    void setName(T name);
}
