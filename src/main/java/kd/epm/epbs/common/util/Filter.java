/*
 * Functional interface whose single method reports whether a value of type T is accepted.
 */
package kd.epm.epbs.common.util;

@FunctionalInterface
public interface Filter<T> {

    boolean accept(T t);
}
