// Stand-in for the platform's languages: the current one is zh_CN unless the request context says otherwise.
package kd.bos.lang;

import kd.bos.context.RequestContext;

public enum Lang {
    zh_CN, en_US, zh_TW;

    public static Lang get() {
        RequestContext context = RequestContext.get();
        return context == null || context.getLang() == null ? zh_CN : context.getLang();
    }
}
