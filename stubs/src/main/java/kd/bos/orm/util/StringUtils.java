// Stand-in for the platform's string helpers: those of kd.bos.dataentity.utils.StringUtils, and emptiness of any value.
package kd.bos.orm.util;

public class StringUtils extends kd.bos.dataentity.utils.StringUtils {

    public static boolean isEmpty(Object o) {
        return o == null || o.toString().isEmpty();
    }
}
