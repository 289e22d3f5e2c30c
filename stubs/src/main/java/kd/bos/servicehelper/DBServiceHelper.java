// Stand-in for the platform's id service: ids from the counter in DB.
package kd.bos.servicehelper;

import kd.bos.db.DB;

public class DBServiceHelper {

    public static long genGlobalLongId() {
        return DB.genGlobalLongIds(1)[0];
    }

    public static long[] genLongIds(String entityOrTable, int count) {
        return DB.genGlobalLongIds(count);
    }

    public static String genStringId() {
        return String.valueOf(genGlobalLongId());
    }

    public static String[] genStringIds(int count) {
        long[] ids = DB.genGlobalLongIds(count);
        String[] result = new String[count];
        for (int i = 0; i < count; i++) {
            result[i] = String.valueOf(ids[i]);
        }
        return result;
    }
}
