/*
 * Converts a string to a long, giving 0 for null, non-numeric or out-of-range text.
 */
package kd.epm.epdm.common.util;

import kd.bos.dataentity.resource.ResManager;

public class LongUtil {

    public static long toLong(String longStr) {
        try {
            // A parsed "0" and a failed parse both return 0.
            return Long.parseLong(longStr);
        } catch (Exception e) {
            return 0;
        }
    }

    private LongUtil() {
        String msg = ResManager.loadKDString("%1$s类为常量类，无法继承和实例化。",
                "LongUtil_1", "epm-epbs-common",
                getClass().getName());
        throw new IllegalStateException(msg);
    }

}
