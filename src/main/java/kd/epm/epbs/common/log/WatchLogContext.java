/*
 * Holds one application's logging settings for WatchLogger: a message prefix "--appNum--", a
 * fragment ".appNum." that marks the application's own classes on the stack, and class-name
 * prefixes to skip.
 */
package kd.epm.epbs.common.log;

import java.util.Collection;

public class WatchLogContext {

    private String prefix;
    private String path;
    private Collection<String> filters;

    /**
     * 日志上下文
     * @param appNum 应用编码
     * @param filters 不关注的包名路径
     */
    public WatchLogContext(String appNum, Collection<String> filters) {
        this.prefix = "--" + appNum + "--";
        this.path = "." + appNum + ".";
        this.filters = filters;
    }

    public String getPrefix() {
        return prefix;
    }

    public String getPath() {
        return path;
    }

    public void setFilters(Collection<String> filters) {
        this.filters = filters;
    }

    /**
     * 判断包路径是否不在过滤器中
     */
    public boolean excludePath(String clazzName) {
        // True only when no filter is a prefix of the name; an empty collection lets every name
        // through.
        return filters.stream().allMatch(e -> !clazzName.startsWith(e));
    }

}
