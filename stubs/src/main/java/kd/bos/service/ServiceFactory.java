// Stand-in for the platform's service registry: hands out the services by name (or interface simple name).
package kd.bos.service;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import kd.bos.coderule.api.CodeRuleServiceImpl;
import kd.bos.log.LogServiceImpl;
import kd.bos.mvc.base.FormService;
import kd.bos.schedule.ScheduleManagerImpl;

/**
 * Only these four services are registered, so any other name gives null here, where the platform's
 * registry offers many more services.
 */
public class ServiceFactory {

    private static final Map<String, Object> SERVICES = new ConcurrentHashMap<>();

    static {
        SERVICES.put("ICodeRuleService", new CodeRuleServiceImpl());
        SERVICES.put("ILogService", new LogServiceImpl());
        SERVICES.put("ScheduleManager", new ScheduleManagerImpl());
        SERVICES.put("FormService", new FormService());
    }

    public static Object getService(String serviceName) {
        return SERVICES.get(serviceName);
    }

    public static <T> T getService(Class<T> serviceClass) {
        return serviceClass.cast(SERVICES.get(serviceClass.getSimpleName()));
    }
}
