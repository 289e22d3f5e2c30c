// Stand-in for the platform's thread cache: a per-thread map (cleared by ThreadLocals.release()); get creates on first use.
package kd.bos.cache;

import java.util.HashMap;
import java.util.Map;

import kd.bos.util.ThreadLocals;

public class ThreadCache {

    private static final ThreadLocal<Map<Object, Object>> VALUES = ThreadLocals.create(HashMap::new);

    @SuppressWarnings("unchecked")
    public static <T> T get(Object key, CacheLoader<T> loader) {
        Map<Object, Object> values = VALUES.get();
        if (!values.containsKey(key)) {
            values.put(key, loader.load());
        }
        return (T) values.get(key);
    }
}
