/*
 * Wraps the platform's global id generators so that callers get single or batched long and string
 * ids from one class; each method only forwards to DB or DBServiceHelper.
 */
package kd.epm.epbs.common.util;

import kd.bos.db.DB;
import kd.bos.servicehelper.DBServiceHelper;

public class GlobalIdUtil {
    public static long[] genGlobalLongIds(int count) {
        return DB.genGlobalLongIds(count);
    }

    public static long genGlobalLongId() {
        return DBServiceHelper.genGlobalLongId();
    }

    public static String genStringId() {
        return DBServiceHelper.genStringId();
    }

    public static String[] genStringIds(int count) {
        return DBServiceHelper.genStringIds(count);
    }
}
