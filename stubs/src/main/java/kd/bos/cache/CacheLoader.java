// Stand-in for the platform's cache loader: computes a value on a cache miss.
package kd.bos.cache;

@FunctionalInterface
public interface CacheLoader<T> {

    T load();
}
