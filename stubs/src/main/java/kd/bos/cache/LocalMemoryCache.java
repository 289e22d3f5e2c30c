// Stand-in for the platform's node-local memory cache: a map holding values by reference (no expiry here).
package kd.bos.cache;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class LocalMemoryCache {

    private final Map<String, Object> values = Collections.synchronizedMap(new HashMap<>());

    public Object get(String key) {
        return values.get(key);
    }

    public void put(String key, Object value) {
        values.put(key, value);
    }

    public boolean contains(String key) {
        return values.containsKey(key);
    }

    public void remove(String... keys) {
        for (String key : keys) {
            values.remove(key);
        }
    }

    public void clear() {
        values.clear();
    }
}
