package kd.epm.epbs.common.bean;

import java.io.Serializable;

/**
 * 接口会携带 业务 上下文的数据
 *
 */
public interface IContext<T> extends Serializable {

    /**
     * 业务属性
     */
    String getOpKey();

    /**
     * 插件关联的数据
     */
    T getData();
}
