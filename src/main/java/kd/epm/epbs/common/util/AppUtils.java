package kd.epm.epbs.common.util;

import java.util.LinkedHashSet;
import java.util.Set;

import kd.bos.entity.AppMetadataCache;
import kd.epm.epbs.common.enums.AppTypeEnum;

/**
 * 应用相关工具
 */
public class AppUtils {

    /**
     * 平台已部署的应用编码：平台应用元数据缓存中存在的应用。
     * BG reads EB's app info (see AppTypeEnum.getAppId), so it counts as deployed with EB.
     */
    public static Set<String> getAppNumsCache() {
        Set<String> appNums = new LinkedHashSet<>(16);
        for (AppTypeEnum appType : AppTypeEnum.values()) {
            if (AppMetadataCache.getAppInfo(appType.getAppId()) != null) {
                appNums.add(appType.getAppNum());
            }
        }
        return appNums;
    }
}
