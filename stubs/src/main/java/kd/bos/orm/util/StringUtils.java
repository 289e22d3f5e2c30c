// Stand-in for the platform's string helpers: those of kd.bos.dataentity.utils.StringUtils, and emptiness of any
// value (an empty collection counts as empty).
package kd.bos.orm.util;

import java.util.Collection;

public class StringUtils extends kd.bos.dataentity.utils.StringUtils {

    public static boolean isEmpty(Object o) {
        return o == null || o.toString().isEmpty() || o instanceof Collection && ((Collection<?>) o).isEmpty();
    }
}
