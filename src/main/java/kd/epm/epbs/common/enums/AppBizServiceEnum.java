/*
 * Describes the business services that apps can call. Each constant holds a localized description
 * plus the microservice name, method name and optional app type used to route the call, and
 * getByName turns a constant name back into the enum. All four constants use the one-argument
 * constructor, so they share the same common service and method and have no app type.
 */
package kd.epm.epbs.common.enums;

import java.util.Objects;

import kd.epm.epbs.common.mservice.EpbsBizCommonMsService;

public enum AppBizServiceEnum {
    QueryModelPerm(new MultiLangEnumBridge("查询体系功能权限", "AppBizServiceEnum_1","epm-epbs-common")),
    assignModelAdmin(new MultiLangEnumBridge("体系管理员授权", "AppBizServiceEnum_2","epm-epbs-common")),
    syncConfigProp(new MultiLangEnumBridge("配置属性同步", "AppBizServiceEnum_3","epm-epbs-common")),
    queryPermItems(new MultiLangEnumBridge("提取权限项数据", "AppBizServiceEnum_4","epm-epbs-common"));

    private String serviceName;
    private String methodName;
    private AppTypeEnum appType;
    private MultiLangEnumBridge desc;

    /**
     * Delegates with a null app type, the common biz service name and the method
     * "bizCommonMethod", so getAppType returns null for every constant built this way.
     */
    AppBizServiceEnum(MultiLangEnumBridge desc) {
        this(desc, null, EpbsBizCommonMsService.BizCommonMsService, "bizCommonMethod");
    }

    AppBizServiceEnum(MultiLangEnumBridge desc,
                      AppTypeEnum appType,
                      String serviceName,
                      String methodName) {
        this.desc = desc;
        this.appType = appType;
        this.serviceName = serviceName;
        this.methodName = methodName;
    }

    public String getServiceName() {
        return serviceName;
    }

    public String getMethodName() {
        return methodName;
    }

    public AppTypeEnum getAppType() {
        return appType;
    }

    public MultiLangEnumBridge getDesc() {
        return desc;
    }

    /**
     * Matches the constant name exactly and with case, e.g. "queryPermItems" finds queryPermItems
     * but "QueryPermItems" does not; a null or unmatched name returns null.
     */
    public static AppBizServiceEnum getByName(String name) {
        AppBizServiceEnum result = null;
        for (AppBizServiceEnum v : AppBizServiceEnum.values()) {
            if (Objects.equals(name, v.name())) {
                result = v;
            }
        }
        return result;
    }
}
