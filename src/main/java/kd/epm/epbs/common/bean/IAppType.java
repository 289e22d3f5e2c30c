package kd.epm.epbs.common.bean;

/**
 * 封装：AppType 的基础信息
 *
 */
public interface IAppType {
    /**
     * AppType 的描述
     *
     * @return 返回应用的描述。
     */
    String getDesc();

    /**
     * AppType 唯一的业务编码
     *
     * @return 返回应用的唯一业务编码值。
     */
    String getAppNum();

    /**
     * AppType 的唯一标识
     *
     * @return 返回应用的唯一 ID。
     */
    String getId();
}
