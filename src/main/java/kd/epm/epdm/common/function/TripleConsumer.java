/*
 * Declares a functional callback taking three typed arguments and returning nothing.
 */
package kd.epm.epdm.common.function;

@FunctionalInterface
public interface TripleConsumer<L, M, R> {

    void accept(L l, M m, R r);

}
