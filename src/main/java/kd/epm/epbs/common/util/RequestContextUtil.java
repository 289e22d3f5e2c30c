/*
 * Runs a callback with a request context bound to the current thread, binding the given one only
 * when none is set and clearing it afterwards.
 */
package kd.epm.epbs.common.util;

import java.util.function.Consumer;

import kd.bos.context.RequestContext;

/**
 * 请求上下文工具类
 */
public class RequestContextUtil {
    public static void runWithCtx(RequestContext ctx, Consumer<RequestContext> c){
        //已有上下文时直接使用，不重置
        if(RequestContext.get()!=null){
            c.accept(RequestContext.get());
        }else{
            // The finally block clears the binding even when the callback throws, so the thread
            // does not keep ctx after the call.
            RequestContext.set(ctx);
            try {
                c.accept(ctx);
            } finally {
                RequestContext.set(null);
            }
        }
    }
}
