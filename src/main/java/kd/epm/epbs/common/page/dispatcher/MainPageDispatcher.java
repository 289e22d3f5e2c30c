/*
 * Calls the named method on the plugins of the pages in the current page's pool and of the current
 * page itself, and collects the return values into the command. A plugin method is called only if
 * the command's check passes and either the method carries KdInteractMethod or checkClazz finds an
 * annotated method with the same name and parameter count in its kd. class hierarchy.
 */
package kd.epm.epbs.common.page.dispatcher;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

import kd.bos.exception.ErrorCode;
import kd.bos.exception.KDBizException;
import kd.bos.form.IFormView;
import kd.bos.form.IPageCache;
import kd.bos.form.plugin.AbstractFormPlugin;
import kd.bos.form.plugin.FormViewPluginProxy;
import kd.bos.form.plugin.IFormPlugin;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.util.StringUtils;
import kd.epm.epbs.common.page.CommandParam;
import kd.epm.epbs.common.page.InteractivePageUtil;
import kd.epm.epbs.common.page.annotation.KdInteractMethod;

import org.apache.commons.lang.reflect.MethodUtils;

public class MainPageDispatcher implements IPageDispatcher {

    protected static final Log logger = LogFactory.getLog(MainPageDispatcher.class);

    @Override
    public void dispatch(IFormView curview, CommandParam com) {
        if (curview == null) {
            return;
        }
        FormViewPluginProxy curproxy = curview.getService(FormViewPluginProxy.class);
        if (curproxy == null) {
            return;
        }
        IPageCache pageCache = null;
        // The loop has no break, so the cache of the last AbstractFormPlugin wins. Without one,
        // nothing is dispatched.
        for (IFormPlugin pl : curproxy.getPlugIns()) {
            if (AbstractFormPlugin.class.isAssignableFrom(pl.getClass())) {
                pageCache = AbstractFormPlugin.class.cast(pl).getPageCache();
            }
        }
        if (pageCache == null) {
            return;
        }
        Map<String, String> map = InteractivePageUtil.getPagePool(pageCache);
        // The current page is added to a local copy only, so it can receive the call without being
        // stored in the pool.
        map.put(curview.getPageId(), curview.getFormShowParameter().getFormId());
        for (Map.Entry<String, String> entry : map.entrySet()) {
            // 如果是发送者不处理
            if (entry.getValue().equals(com.getSender())) {
                continue;
            }
            //如果指定了接收者且目标不等于接收者则不进行处理
            if (StringUtils.isNotEmpty(com.getReceiver()) && !com.getReceiver().equals(entry.getValue())) {
                continue;
            }
            IFormView cv = curview.getView(entry.getKey());
            if (cv == null) {
                //非异常情况，表单可能已经关闭，所以跳过
                continue;
            }
            FormViewPluginProxy proxy = cv.getService(FormViewPluginProxy.class);
            //获取pageCache
            IPageCache finalPageCache = pageCache;
            proxy.getPlugIns().forEach(e -> {
                try {
                    //获取参数类型
                    Class[] classes = new Class[com.getParam().length];
                    for (int i = 0; i < com.getParam().length; i++) {
                        // The lookup uses each argument's runtime class. A null argument leaves a
                        // null slot.
                        classes[i] = com.getParam()[i] == null ? null : com.getParam()[i].getClass();
                    }
                    Method method = MethodUtils.getMatchingAccessibleMethod(e.getClass(), com.getMethodName(), classes);
                    if (method != null && (method.isAnnotationPresent(KdInteractMethod.class) || checkClazz(e.getClass(), method))
                            && com.check(finalPageCache, e)) {
                        com.addResult(method.invoke(e, com.getParam()));
                    }
                } catch (IllegalAccessException | InvocationTargetException ex) {
                    logger.error(ex);
                    // Any reflection failure, including an exception thrown by the plugin method,
                    // aborts the rest of the dispatch.
                    throw new KDBizException(ex, new ErrorCode("", ex.getMessage()));
                }
            });
            // Sends the target view's pending actions to the client through the current view, once
            // per page after all its plugins have run.
            curview.sendFormAction(cv);
        }
    }

    /**
     * 检查类及其接口、父类的方法中，是否包含同名且参数个数相同的 KdInteractMethod 注解方法
     */
    public static boolean checkClazz(Class clazz, Method method) {
        //只检查kd.开头且非bos的类
        if (clazz != null && clazz.getName().startsWith("kd.") && !clazz.getName().startsWith("kd.bos")) {
            //检查方法
            for (Method clazzMethod : clazz.getMethods()) {
                if (clazzMethod.getName().equals(method.getName()) && clazzMethod.getParameterCount() == method.getParameterCount()
                        && clazzMethod.isAnnotationPresent(KdInteractMethod.class)) {
                    return true;
                }
            }

            //检查接口
            for (Class anInterface : clazz.getInterfaces()) {
                if (checkClazz(anInterface, method)) {
                    return true;
                }
            }
            //检查父类
            return checkClazz(clazz.getSuperclass(), method);
        }
        return false;
    }

}
