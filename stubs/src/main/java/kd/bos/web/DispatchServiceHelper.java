// Stand-in for the platform's dispatch to its own services: calls the named method of the named platform service
// (here the MetadataService) in this JVM.
package kd.bos.web;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import kd.bos.exception.BosErrorCode;
import kd.bos.exception.KDException;
import kd.bos.service.metadata.MetadataService;

public class DispatchServiceHelper {

    /**
     * Only MetadataService is served here. Any other service name throws, where the platform
     * dispatches to all of its own services.
     */
    public static Object invokeBOSServiceByAppId(String appId, String serviceName, String methodName, Object[] args) {
        Object service = "MetadataService".equals(serviceName) ? new MetadataService() : null;
        if (service == null) {
            throw new KDException(BosErrorCode.systemError, "no service " + serviceName);
        }
        for (Method m : service.getClass().getMethods()) {
            if (m.getName().equals(methodName) && m.getParameterCount() == args.length) {
                try {
                    return m.invoke(service, args);
                } catch (InvocationTargetException e) {
                    throw e.getCause() instanceof RuntimeException ? (RuntimeException) e.getCause()
                            : new KDException(e.getCause(), BosErrorCode.systemError, e.getCause().getMessage());
                } catch (IllegalAccessException e) {
                    throw new KDException(e, BosErrorCode.systemError, e.getMessage());
                }
            }
        }
        throw new KDException(BosErrorCode.systemError, "no method " + methodName + " in service " + serviceName);
    }
}
