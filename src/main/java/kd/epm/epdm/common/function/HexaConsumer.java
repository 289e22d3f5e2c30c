package kd.epm.epdm.common.function;

/**
 * Six-argument consumer. It has a single abstract method, so it still works as a lambda target.
 */
public interface HexaConsumer<P, C, S, H, CK, D> {

    /**
     * Performs this operation on the given arguments.
     *
     * @param p the first input argument
     * @param c the second input argument
     * @param s the third input argument
     * @param h the fourth input argument
     * @param ck the fifth input argument
     * @param d the sixth input argument
     */
    void accept(P p, C c, S s, H h, CK ck, D d);
}
