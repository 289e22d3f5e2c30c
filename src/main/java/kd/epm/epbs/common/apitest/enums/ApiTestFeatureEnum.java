/*
 * Groups API test classes by feature. Each constant wraps a MultiLangEnumBridge built from a
 * Chinese text, a resource key and the common system type, returned by getBridge. ApiInfoUtils
 * keys its result EnumMap by these constants, so their declaration order is the order in which
 * features are iterated.
 */
package kd.epm.epbs.common.apitest.enums;

import kd.epm.epbs.common.CommonConstant;
import kd.epm.epbs.common.enums.MultiLangEnumBridge;

/**
 * ClassName: ApiTestFeatureEnum
 * Description: API测试工具功能枚举
 */
public enum ApiTestFeatureEnum {

    /**
     * 参数设置
     */
    PARAM_SETTING(new MultiLangEnumBridge("参数设置", "ApiTestFeatureEnum_1", CommonConstant.SYSTEM_TYPE)),

    /**
     * 日志管理
     */
    LOG(new MultiLangEnumBridge("日志管理", "ApiTestFeatureEnum_2", CommonConstant.SYSTEM_TYPE)),

    /**
     * 多维数据源管理
     */
    DATA_SOURCE(new MultiLangEnumBridge("多维数据源管理", "ApiTestFeatureEnum_3", CommonConstant.SYSTEM_TYPE)),

    /**
     * 体系同步
     */
    MODEL_SYNC(new MultiLangEnumBridge("体系同步", "ApiTestFeatureEnum_4", CommonConstant.SYSTEM_TYPE)),

    /**
     * 权限
     */
    PERMISSION(new MultiLangEnumBridge("权限", "ApiTestFeatureEnum_5", CommonConstant.SYSTEM_TYPE)),

    /**
     * 其他
     */
    OTHER(new MultiLangEnumBridge("其他", "ApiTestFeatureEnum_6", CommonConstant.SYSTEM_TYPE)),
    ;


    /**
     * Set once per constant in the constructor and never reassigned in this enum.
     */
    private MultiLangEnumBridge bridge;

    ApiTestFeatureEnum(MultiLangEnumBridge bridge) {
        this.bridge = bridge;
    }


    public MultiLangEnumBridge getBridge() {
        return bridge;
    }

}
