/*
 * Converts id values of mixed types to Long and String and tests them for emptiness, treating
 * null, 0, empty text and non-digit text alike as the id 0. Every conversion goes through
 * toLong(T), which turns values that are not Long into strings and parses them with
 * toLong(String). The collection overloads map each element in turn and, for null or empty input,
 * return an empty collection that rejects additions.
 */
package kd.epm.epbs.common.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import kd.bos.dataentity.entity.DynamicObject;

import org.apache.commons.lang.StringUtils;

public class IDUtils {

    /**
     * Other types go through toString, so Integer 7 gives 7L, while BigDecimal 7.0 gives 0 because
     * the dot is not a digit.
     */
    public static <T> Long toLong(T t) {
        if (t instanceof Long) {
            return (Long) t;
        } else if (t == null) {
            return 0L;
        } else {
            return IDUtils.toLong(t.toString());
        }
    }

    private static Long toLong(final String id) {
        if (StringUtils.isEmpty(id)) {
            return 0L;
        } else {
            // isNumeric accepts only digits, so "-5" and " 5" both give 0; a digit string beyond
            // the Long range passes the check and makes Long.valueOf throw NumberFormatException.
            return StringUtils.isNumeric(id) ? Long.valueOf(id) : 0L;
            // 需要考虑前缀、后缀等存在的统一截取规则
        }
    }

    public static <T> Long toLong2(T id) {
        if (id instanceof DynamicObject) {
            // A DynamicObject contributes its primary key, which then goes through the same
            // conversion, so a pk of "100" gives 100L.
            return IDUtils.toLong(((DynamicObject) id).getPkValue());
        } else {
            return IDUtils.toLong(id);
        }
    }



    public static <T> List<Long> toLongs(List<T> ids) {
        if (ids == null || ids.isEmpty()) {
            return Collections.<Long> emptyList();
        } else {
            List<Long> _ids = new ArrayList<Long>(ids.size());
            for (T id : ids) {
                _ids.add(toLong(id));
            }
            return _ids;
        }
    }

    /**
     * Set arguments bind to the Set overload at compile time and List arguments to the List
     * overload; the result keeps order and duplicates.
     */
    public static <T> List<Long> toLongs(Collection<T> ids) {
        if (ids == null || ids.isEmpty()) {
            return Collections.<Long> emptyList();
        } else {
            List<Long> _ids = new ArrayList<Long>(ids.size());
            for (T id : ids) {
                _ids.add(toLong(id));
            }
            return _ids;
        }
    }

    public static <T> Set<Long> toLongs(Set<T> ids) {
        if (ids == null || ids.isEmpty()) {
            return Collections.<Long> emptySet();
        } else {
            // Values that convert to the same Long merge, so {"1", 1L, "x", null} yields {1, 0}.
            Set<Long> _ids = new HashSet<Long>(ids.size());
            for (T id : ids) {
                _ids.add(toLong(id));
            }
            return _ids;
        }
    }

    public static List<Long> toLongs(Object[] ids) {
        if (ids == null || ids.length == 0) {
            return Collections.<Long> emptyList();
        } else {
            List<Long> _ids = new ArrayList<Long>(ids.length);
            for (Object id : ids) {
                _ids.add(toLong(id));
            }
            return _ids;
        }
    }

    public static <T> String toString(T id) {
        if (id == null) {
            return null;
        }
        return id.toString();
    }

    public static List<String> toStrings(List<Long> ids) {
        if (ids == null || ids.isEmpty()) {
            return Collections.<String> emptyList();
        } else {
            List<String> _ids = new ArrayList<String>(ids.size());
            for (Long id : ids) {
                // A null element throws NullPointerException here, whereas toStringCollection
                // skips nulls.
                _ids.add(id.toString());
            }
            return _ids;
        }
    }

    public static Set<String> toStringCollection(Collection<Long> ids) {
        if (ids == null || ids.isEmpty()) {
            return Collections.emptySet();
        } else {
            Set<String> _ids = new HashSet<>(ids.size());
            for (Long id : ids) {
                if (id==null ) {
                    continue;
                }
                _ids.add(id.toString());
            }
            return _ids;
        }
    }

    public static Boolean isEmptyLong(Long _longVal){
        return _longVal == null || _longVal ==0L;
    }

    public static Boolean isNotEmptyLong(Long _longVal){
        return !isEmptyLong(_longVal);
    }


    public static Boolean isEmptyObj(Object obj) {
        if (obj == null) {
            return true;
        }
        if (obj instanceof Long) {
            // Only Long is checked, so Integer 0 and the string "0" count as not empty, unlike
            // with isEmptyLong.
            return ((Long) obj).equals(0L);
        }
        return false;
    }

    public static boolean isNull(Long id) {
        return id == null || id == 0;
    }
    public static boolean isNull(long id) {
        return id == 0L;
    }
    public static boolean isNotNull(Long id) {
        return id != null && id != 0;
    }
    public static boolean isNotNull(long id) {
        return id != 0L;
    }

    public static <T> boolean equals(T id1, T id2) {
        // Both sides go through toLong, so null, 0L, "" and "abc" all compare equal, and "5"
        // equals 5L.
        return IDUtils.toLong(id1).equals(IDUtils.toLong(id2));
    }

}
