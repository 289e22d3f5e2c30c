// Stand-in for the platform's app metadata cache: the apps deployed, as registered with deploy.
package kd.bos.entity;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AppMetadataCache {

    private static final Map<String, AppInfo> APPS = new ConcurrentHashMap<>();

    /** Declares a deployed app, as the platform's designer does. */
    public static void deploy(AppInfo appInfo) {
        APPS.put(appInfo.getAppId(), appInfo);
    }

    public static AppInfo getAppInfo(String appId) {
        return APPS.get(appId);
    }
}
