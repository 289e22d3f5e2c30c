/*
 * Builds one cglib subclass proxy per register class and makes each getResult call on it lazily
 * fill that register's cache for the requested app number. createInstance caches proxies by class
 * name. The interceptor runs initRegister before the real getResult. initRegister loads the
 * configuration for the property named by the register class's ConfigRegister annotation and
 * stores what register builds from it.
 */
package kd.epm.epbs.common.configuration.register;

import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import kd.epm.epbs.common.configuration.annotation.ConfigRegister;
import kd.epm.epbs.common.configuration.enums.AppConfigPropEnum;
import kd.epm.epbs.common.configuration.factory.ConfigurationContext;

import net.sf.cglib.proxy.Enhancer;
import net.sf.cglib.proxy.MethodInterceptor;
import net.sf.cglib.proxy.MethodProxy;

public class PropRegisterFactory< T extends IPropRegister>{



    /**
     * One proxy per register class, keyed by fully qualified class name.
     */
    private static final Map<String, IPropRegister> registerMap = new ConcurrentHashMap<>(16);


    public static <T extends IPropRegister> T createInstance(Class<? extends IPropRegister> clazz){
        IPropRegister iRegister = registerMap.get(clazz.getName());
        if(iRegister==null){
            // Checked again under the class monitor so concurrent first calls create a single
            // proxy, while later calls find it in the map without locking.
            synchronized (clazz){
                if(!registerMap.containsKey(clazz.getName())){
                    Enhancer enhancer=new Enhancer();
                    enhancer.setSuperclass(clazz);
                    enhancer.setCallback(new RegisterMethodInterceptor());
                    registerMap.put(clazz.getName(), (IPropRegister<?>) enhancer.create());
                }
            }
        }
        return (T) registerMap.get(clazz.getName());
    }




    /**
     * The same double check per register: the outer containsKey avoids locking once an app number
     * is cached, and the inner one makes the load and register run once per app number.
     */
    private static void initRegister(IPropRegister register, String appnum){
        if(!register.res.containsKey(appnum)){
            synchronized (register){
                if(!register.res.containsKey(appnum)){
                    // The annotation is read from the superclass because the runtime class is the
                    // generated proxy subclass of the annotated register.
                    AppConfigPropEnum propEnum = register.getClass().getSuperclass().getAnnotation(ConfigRegister.class).value();
                    String config = ConfigurationContext.INSTANCE.loadProp(appnum, propEnum);
                    // ConcurrentHashMap rejects null values, so a register that returns null makes
                    // this put throw NullPointerException.
                    register.res.put(appnum,register.register(appnum, propEnum,config))
                    ;
                }
            }
        }

    }



    /**
     * 调用 getResult 前判断 res [appnum] 是否有值，无值进行初始化
     */
      static class RegisterMethodInterceptor implements MethodInterceptor {
        @Override
        public Object intercept(Object obj, Method method, Object[] args, MethodProxy methodProxy) throws Throwable {
            // Only methods named getResult trigger loading, and their first argument is taken as
            // the app number.
            if(method.getName().equals("getResult")){
                initRegister( (IPropRegister)obj, (String) args[0]);
            }
            // invokeSuper runs the real method on the proxy, so any getResult call made inside it
            // is intercepted too.
            return methodProxy.invokeSuper(obj,args);
        }
    }



}
