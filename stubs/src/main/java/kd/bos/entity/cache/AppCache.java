// Stand-in for the platform's app caches: one IAppCache per name, shared across the JVM; values read as String
// come back as text (the real cache stores them serialized); a put with a timeout expires after it.
package kd.bos.entity.cache;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AppCache {

    private static final Map<String, IAppCache> CACHES = new ConcurrentHashMap<>();

    public static IAppCache get(String appName) {
        return CACHES.computeIfAbsent(appName, k -> new MapCache());
    }

    private static final class MapCache implements IAppCache {

        private final Map<String, Object[]> values = new ConcurrentHashMap<>();

        @Override
        public void put(String key, Object value) {
            values.put(key, new Object[]{value, Long.MAX_VALUE});
        }

        @Override
        public void put(String key, Object value, int timeoutSeconds) {
            values.put(key, new Object[]{value, System.currentTimeMillis() + timeoutSeconds * 1000L});
        }

        @Override
        public <T> T get(String key, Class<T> type) {
            Object[] entry = values.get(key);
            if (entry == null || (Long) entry[1] < System.currentTimeMillis()) {
                values.remove(key);
                return null;
            }
            Object value = entry[0];
            return type == String.class && value != null && !(value instanceof String) ? type.cast(value.toString()) : type.cast(value);
        }

        @Override
        public void remove(String key) {
            values.remove(key);
        }

        @Override
        public void clear() {
            values.clear();
        }
    }
}
