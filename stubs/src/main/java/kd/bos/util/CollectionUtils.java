// Stand-in for the platform's collection helpers.
package kd.bos.util;

import java.util.Collection;

public class CollectionUtils {

    public static boolean isEmpty(Collection<?> c) {
        return c == null || c.isEmpty();
    }

    public static boolean isNotEmpty(Collection<?> c) {
        return !isEmpty(c);
    }

    public static boolean containsAll(Collection<?> c, Collection<?> items) {
        return c != null && items != null && c.containsAll(items);
    }
}
