/*
 * Supplies the value that getOrLoad stores when an entry is missing or stale.
 */
package kd.epm.epbs.common.cache;

@FunctionalInterface
public interface ILoader<T> {
    T load();
}
