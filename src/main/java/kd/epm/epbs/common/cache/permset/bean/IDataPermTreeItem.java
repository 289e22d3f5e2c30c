package kd.epm.epbs.common.cache.permset.bean;

/**
 * 数据权限类型父接口
 **/
public interface IDataPermTreeItem<T> {

    /**
     * 授权信息
     */
    T getGive();

    /**
     * 编辑信息
     */
    T getWrite();

    /**
     * 只读信息
     */
    T getRead();

    /**
     * 无权限信息
     */
    T getNo();

    /**
     * 管理信息
     */
    T getManager();

    /**
     * 例外信息
     */
    T getExcept();

    /**
     * 版本信息
     */
    long getVersion();
}
