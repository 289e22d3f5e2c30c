package kd.epm.epbs.common.util;

import kd.bos.portal.service.bo.Version;

/**
 * App version lookups, read from the deployed versions that VersionUtil finds.
 */
public class AppVersionUtils {

    private AppVersionUtils() {
    }

    /**
     * The version text deployed for the app's product number, or null when none is deployed.
     */
    public static String getCurVersion(String appNum) {
        Version version = VersionUtil.getVersion(appNum);
        return version == null ? null : version.getVersion();
    }
}
