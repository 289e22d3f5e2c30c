/*
 * Lists the system column names of voucher tables and offers three views of them. get returns the
 * constant with exactly that name, or null. toMap gives each name mapped to null, and toList gives
 * the names in declaration order.
 */
package kd.epm.epdm.common.enums;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public enum VOUCHERSysColumnEnum {
    fsourcetype, fcollecttask,
    fbatchno, fsourcesystem, fcollecttime, fcollectorid,
    fid;

    public static VOUCHERSysColumnEnum get(String name) {
        for (VOUCHERSysColumnEnum col : VOUCHERSysColumnEnum.values()) {
            if (col.name().equals(name)) {
                return col;
            }
        }
        return null;
    }

    public static Map<String, String> toMap() {
        // There are seven constants, so the initial capacity of 16 avoids resizing.
        Map<String, String> rs = new HashMap<>(16);
        for (VOUCHERSysColumnEnum col : VOUCHERSysColumnEnum.values()) {
            // Every value is null, so membership has to be tested with containsKey, because get
            // returns null for present and absent keys alike.
            rs.put(col.name(), null);
        }
        return rs;
    }

    public static List<String> toList() {
        List<String> rs = new ArrayList<>(VOUCHERSysColumnEnum.values().length);
        for (VOUCHERSysColumnEnum col : VOUCHERSysColumnEnum.values()) {
            rs.add(col.name());
        }
        return rs;
    }
}
