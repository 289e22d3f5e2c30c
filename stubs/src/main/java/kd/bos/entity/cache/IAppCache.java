// Stand-in for the platform's app cache: a key/value cache shared by every node of one app.
package kd.bos.entity.cache;

public interface IAppCache {

    void put(String key, Object value);

    void put(String key, Object value, int timeoutSeconds);

    <T> T get(String key, Class<T> type);

    void remove(String key);

    void clear();
}
