/*
 * Builds a map from service alias to fully qualified class name. It scans each given package
 * through ClassSearchUtil and keeps only classes marked SDKMsService and not marked SDKIgnore.
 */
package kd.epm.epbs.common.mservice;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.service.upgrade.IUpgradeService;
import kd.bos.util.StringUtils;
import kd.epm.epbs.common.annotation.SDKIgnore;
import kd.epm.epbs.common.annotation.SDKMsService;
import kd.epm.epbs.common.util.ClassSearchUtil;
import kd.epm.epbs.common.util.ReflectUtils;

public class ServiceFactoryHelper {

    private static final Log log = LogFactory.getLog(ServiceFactoryHelper.class);



    /**
     * The alias comes from the annotation when it is non-empty. Otherwise an IUpgradeService
     * implementation uses its simple class name. A class with exactly one directly declared
     * interface uses that interface's simple name, and any other class uses its own. For example,
     * EpbsBizCommonMsServiceImpl declares only EpbsBizCommonMsService, so if annotated it would
     * map to "EpbsBizCommonMsService". A later class with the same alias overwrites the earlier
     * entry, and no package names yield an empty map.
     */
    public static Map<String, String> getServiceMap(String... packageNames) {
        Map<String, String> serviceMap = new HashMap<>(16);
        for(String packageName : packageNames) {
            List<String> clazzNames = ClassSearchUtil.getClazzName(packageName, true);
            for(String clazzName : clazzNames) {
                Class<?> clazz = ReflectUtils.getClazz(clazzName);
                if(clazz.isAnnotationPresent(SDKMsService.class) && !clazz.isAnnotationPresent(SDKIgnore.class)) {
                    String alias = clazz.getAnnotation(SDKMsService.class).alias();
                    if(StringUtils.isEmpty(alias)) {
                        if (IUpgradeService.class.isAssignableFrom(clazz)) {
                            alias = clazz.getSimpleName();
                        } else {
                            Class<?>[] interfaces = clazz.getInterfaces();
                            if(interfaces.length == 1) {
                                alias = interfaces[0].getSimpleName();
                            } else {
                                alias = clazz.getSimpleName();
                            }
                        }
                    }
                    serviceMap.put(alias, clazz.getName());
                }
            }
        }
        return serviceMap;
    }


}
