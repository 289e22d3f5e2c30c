/*
 * Converts loosely typed values to Long, treating null and blank as 0, and tests whether a value
 * holds a nonzero long.
 */
package kd.epm.epbs.common.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;

import kd.bos.util.StringUtils;

public class LongUtil {

    private LongUtil() {
    }

    public static Long toLong(Object obj) {
        if (obj == null) {
            return 0L;
        }
        // obj.toString() is a String, so this resolves to the private String overload. Text like
        // "5.0" or "abc" makes Long.valueOf throw NumberFormatException.
        return toLong(obj.toString());
    }


    private static Long toLong(String str) {
        if (StringUtils.isBlank(str)) {
            return 0L;
        }
        return Long.valueOf(str);
    }

    public static List<Long> toLongList(Collection<String> list) {
        List<Long> result = new ArrayList<>();
        if (list != null && list.size() > 0) {
            list.stream().forEach(str -> {
                result.add(toLong(str));
            });
        }
        return result;
    }

    public static boolean isvalidLong(Object obj) {
        if (Objects.isNull(obj)) {
            return  false;
        }
        long temp;

        if (obj instanceof Long) {
            temp=(long)obj;
        } else {
            try {
                temp =  Long.parseLong(obj.toString());
            } catch (Throwable t){
                return  false;
            }
        }


        // Unparsable input has already returned false. For example, "12" gives true, while "0" or
        // "x" gives false.
        return temp!=0;
    }
}
