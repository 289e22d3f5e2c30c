// Stand-in for the platform's cluster broadcast: this JVM is the whole cluster, so a broadcast calls the named
// method (static, or on a new instance of the class) here, with the given arguments.
package kd.bos.mq.broadcast;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

public class BroadcastService {

    public static void broadcastMessage(String className, String methodName, Object[] params) {
        try {
            Class<?> clazz = Class.forName(className);
            for (Method method : clazz.getMethods()) {
                if (method.getName().equals(methodName) && method.getParameterCount() == params.length) {
                    Object target = Modifier.isStatic(method.getModifiers()) ? null : clazz.getDeclaredConstructor().newInstance();
                    method.invoke(target, params);
                    return;
                }
            }
            throw new IllegalArgumentException("no method " + methodName + " with " + params.length + " arguments in " + className);
        } catch (InvocationTargetException e) {
            throw new IllegalStateException("broadcast to " + className + "." + methodName + " failed", e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("cannot call " + className + "." + methodName, e);
        }
    }

    /** The nodes of the app are this JVM too. */
    public static void broadcastMessageWithApp(String appId, String className, String methodName, Object[] params) {
        broadcastMessage(className, methodName, params);
    }
}
