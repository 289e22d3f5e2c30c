package kd.epm.epbs.common.log;

import java.util.Collections;

public class EpbsLogFactory {

    /**
     * Every logger made here shares this context. Its filter list is empty, so no class is
     * excluded and only the ".epbs." path picks frames.
     */
    private static WatchLogContext context = new WatchLogContext("epbs", Collections.emptyList());

    /**
     * 获取log日志
     * @param clazz 指定的类
     * @return WatchLogger
     */
    public static WatchLogger getWatchLogInstance(Class<?> clazz) {
        return WatchLogger.getInstanceLog(false, clazz).setContext(context);
    }

    /**
     * 获取log日志
     * @param isSyncro 是线程安全的
     * @param clazz 指定的类
     * @return WatchLogger
     */
    public static WatchLogger getWatchLogInstance(boolean isSyncro, Class<?> clazz) {
        return WatchLogger.getInstanceLog(isSyncro, clazz).setContext(context);
    }

}
