/*
 * Declares a functional callback taking five typed arguments and returning nothing.
 */
package kd.epm.epdm.common.function;

@FunctionalInterface
public interface PentaConsumer<E, W, S, N, C> {

    void accept(E e, W w, S s, N n, C c);

}
