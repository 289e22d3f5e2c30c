// Stand-in for the platform's micro-service dispatch: calls the named method of the service registered for the app,
// in this JVM; arguments and result are copied through Java serialization as a remote call would.
package kd.bos.servicehelper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import kd.bos.exception.BosErrorCode;
import kd.bos.exception.KDException;

public class DispatchServiceHelper {

    private static final Map<String, Object> SERVICES = new ConcurrentHashMap<>();

    /** Declares (or, with null, removes) the service an app deploys under a name, as its service config does. */
    public static void registerService(String appId, String serviceName, Object service) {
        if (service == null) {
            SERVICES.remove(appId + "." + serviceName);
        } else {
            SERVICES.put(appId + "." + serviceName, service);
        }
    }

    public static Object invokeBizService(String cloudId, String appId, String serviceName, String methodName, Object... args) {
        Object service = SERVICES.get(appId + "." + serviceName);
        if (service == null) {
            throw new KDException(BosErrorCode.systemError, "no service " + serviceName + " in app " + appId);
        }
        Object[] params = args == null ? new Object[0] : (Object[]) copy(args);
        for (Method m : service.getClass().getMethods()) {
            if (m.getName().equals(methodName) && m.getParameterCount() == params.length) {
                try {
                    return copy(m.invoke(service, params));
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

    private static Object copy(Object value) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(value);
        } catch (IOException e) {
            throw new KDException(e, BosErrorCode.systemError, "not serializable: " + e.getMessage());
        }
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))) {
            return in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            throw new KDException(e, BosErrorCode.systemError, e.getMessage());
        }
    }
}
