// Stand-in for the platform's service lookup: every app's services run in this JVM; a DispatchService calls the
// factory class's static getService(name) and then the named method (matched by name and argument count).
package kd.bos.service.lookup;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import kd.bos.exception.BosErrorCode;
import kd.bos.exception.KDException;
import kd.bos.service.DispatchService;

public class ServiceLookup {

    /** The app that serves an app's services: the app itself here. */
    public static String getServiceAppId(String appId) {
        return appId;
    }

    public static <T> T lookup(Class<T> type, String appId) {
        if (type != DispatchService.class) {
            throw new KDException(BosErrorCode.systemError, "no service " + type.getName() + " in app " + appId);
        }
        DispatchService dispatch = ServiceLookup::invoke;
        return type.cast(dispatch);
    }

    private static Object invoke(String factory, String serviceName, String methodName, Object... args) {
        try {
            Object service = Class.forName(factory).getMethod("getService", String.class).invoke(null, serviceName);
            if (service == null) {
                throw new KDException(BosErrorCode.systemError, "no service " + serviceName + " in " + factory);
            }
            for (Method m : service.getClass().getMethods()) {
                if (m.getName().equals(methodName) && m.getParameterCount() == args.length) {
                    return m.invoke(service, args);
                }
            }
            throw new KDException(BosErrorCode.systemError, "no method " + methodName + " in service " + serviceName);
        } catch (InvocationTargetException e) {
            throw e.getCause() instanceof RuntimeException ? (RuntimeException) e.getCause()
                    : new KDException(e.getCause(), BosErrorCode.systemError, e.getCause().getMessage());
        } catch (ReflectiveOperationException e) {
            throw new KDException(e, BosErrorCode.systemError, e.getMessage());
        }
    }
}
