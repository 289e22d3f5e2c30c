/*
 * Declares a functional callback taking four typed arguments and returning nothing.
 */
package kd.epm.epdm.common.function;

@FunctionalInterface
public interface QuadraConsumer<E, W, S, N> {

    void accept(E e, W w, S s, N n);

}
