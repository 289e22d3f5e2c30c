// Stand-in for the platform's languages: the current one is zh_CN unless the request context says otherwise.
package kd.bos.lang;

public enum Lang {
    zh_CN, en_US, zh_TW;

    public static Lang get() {
        return zh_CN;
    }
}
