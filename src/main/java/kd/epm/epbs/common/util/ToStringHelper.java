/*
 * Renders objects as strings with the commons-lang ToStringBuilder. deepToString dispatches on the
 * runtime type: collections and maps are walked with a recursive call per element, and arrays go
 * through Arrays.deepToString. Wrappers and character sequences use their own toString. Anything
 * else falls back to reflectionToString, which prints fields in short-prefix style.
 */
package kd.epm.epbs.common.util;

import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

import org.apache.commons.lang3.ClassUtils;
import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;

/**
 * 它负责以两种方式将对象转换为字符串。 {@link #reflectionToString(java.lang.Object) } 使用反射生成字符串.
 * {@link #deepToString(java.lang.Object) } 也可以很好的处理数组、集合和映射.
 *
 * 日常用法:
 * <pre>
 * Something s = ...;
 * System.out.println(ToStringHelper.deepToString(s));
 * </pre>
 */
public class ToStringHelper {

    /**
     * 使用反射建立对象的字符串表示
     *
     * @param <T> 对象的类型
     * @param t   对象
     * @return 对象的字符串表示
     */
    public static <T> String reflectionToString(T t) {
        return ToStringBuilder.reflectionToString(t, ToStringStyle.SHORT_PREFIX_STYLE);
    }

    /**
     * 构建对象的字符串表示，可以处理集合、数组和映射。
     *
     * @param <T> 对象、数组、集合
     * @param t   对象、数组、集合
     * @return 字符串表示形式
     */
    public static <T> String deepToString(T t) {
        if (t == null) {
            return "null";
        } else if (t instanceof Collection) {
            ToStringBuilder b = new ToStringBuilder(t, ToStringStyle.NO_CLASS_NAME_STYLE);
            for (Iterator it = ((Collection) t).iterator(); it.hasNext(); ) {
                // Each element is converted recursively first and appended as an already-built
                // string, so nested collections and maps are expanded too.
                b.append(deepToString(it.next()));
            }
            return b.toString();
        } else if (t.getClass().isArray()) {
            // TODO 确认子类也可以处理
            if (t instanceof Object[]) {
                return Arrays.deepToString((Object[]) t);
            }
            // Primitive arrays are not Object[], so the array is wrapped in a one-element Object[]
            // and the outer brackets are cut off. Example: int[]{1, 2} gives "[[1, 2]]", trimmed
            // to "[1, 2]".
            String s = Arrays.deepToString(new Object[] {t});
            return s.substring(1, s.length() - 1);
        } else if (t instanceof Map) {
            ToStringBuilder b = new ToStringBuilder(t, ToStringStyle.NO_CLASS_NAME_STYLE);
            for (Map.Entry<?, ?> e : ((Map<?, ?>) t).entrySet()) {
                // Keys become field names and values become field values, both as deep strings.
                b.append(deepToString(e.getKey()), deepToString(e.getValue()));
            }
            return b.toString();
        } else if (ClassUtils.isPrimitiveWrapper(t.getClass()) || t instanceof CharSequence) {
            return t.toString();
        } else {
            return reflectionToString(t);
        }
    }

}
