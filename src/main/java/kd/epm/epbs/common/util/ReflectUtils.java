/*
 * Loads classes by name, creates instances through a no-argument or argument-matched constructor,
 * and calls methods reflectively. Each checked failure becomes a KDBizException with a localized
 * message. getClazz is the shared lookup for both name-based newInstance overloads, so a missing
 * class is reported as "此类不可用" with the class name. The other instance-creation failures use that
 * same message, while invokeMethod reports "方法调用失败" with the cause's message.
 */
package kd.epm.epbs.common.util;

import kd.bos.dataentity.resource.ResManager;
import kd.bos.exception.KDBizException;

import org.apache.commons.lang.ClassUtils;
import org.apache.commons.lang.reflect.ConstructorUtils;
import org.apache.commons.lang.reflect.MethodUtils;

/**
 * 反射工具类
 */
public class ReflectUtils {

    public static boolean isClazz(String clazzname){
        try{
            // Class.forName also initializes the class, so static initializers run here. Only
            // ClassNotFoundException becomes false; other errors, such as a failing initializer,
            // propagate.
            Class.forName(clazzname);
            return true;
        }catch(ClassNotFoundException ex){
            return false;
        }
    }

    public static Class<?> getClazz(String clazzname){
        try {
            return ClassUtils.getClass(clazzname);
        } catch (ClassNotFoundException e) {
            throw new KDBizException(String.format(ResManager.loadKDString("此类不可用:%s","ReflectUtils_1","epm-epbs-common",new Object[0]),clazzname));

        }
    }

    public static <T> T newInstance(String classname){
        try {
            // A missing class, the lack of an accessible no-argument constructor and an exception
            // thrown by the constructor all produce the same message.
            return (T) getClazz(classname).newInstance();
        } catch (Exception e) {
            throw new KDBizException(String.format(ResManager.loadKDString("此类不可用:%s","ReflectUtils_1","epm-epbs-common",new Object[0]),classname));
        }

    }

    public static <T> T newInstance(String classname,Object... params){
        try {
            Class<?> clazz = getClazz(classname);
            // Only an explicit null array takes this path. Calling with no varargs passes an empty
            // array, which ConstructorUtils also resolves to the no-argument constructor.
            if(params == null){
                return (T) clazz.newInstance();
            }
            // ConstructorUtils picks a public constructor whose parameters accept the runtime
            // types of params.
            return (T) ConstructorUtils.invokeConstructor(getClazz(classname),params);
        } catch (Exception e) {
            throw new KDBizException(String.format(ResManager.loadKDString("此类不可用:%s","ReflectUtils_1","epm-epbs-common",new Object[0]),classname));
        }

    }

    public static<T> T newInstance(Class<T> cls){
        T obj = null;
        try {
             obj = cls.newInstance();
        } catch (Exception e) {
            throw new KDBizException(String.format(ResManager.loadKDString("此类不可用:%s","ReflectUtils_1","epm-epbs-common",new Object[0]),cls.getName()));
        }
        return obj;
    }




    public static <T> T invokeMethod(Object obj, String methodname, Object args) {
        try {
            // This is the one-argument overload, so the target method is matched by a single
            // parameter against the runtime type of args. The result is cast unchecked to the
            // caller's T.
            return (T)MethodUtils.invokeMethod(obj,methodname,args);
        } catch (Exception e) {
            throw new KDBizException(String.format(ResManager.loadKDString("方法调用失败:%s","ReflectUtils_2","epm-epbs-common",new Object[0]),e.getMessage()));
        }
    }
}
