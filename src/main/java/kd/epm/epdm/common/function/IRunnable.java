/*
 * Declares a no-argument, no-result callback as a functional interface.
 */
package kd.epm.epdm.common.function;

@FunctionalInterface
public interface IRunnable {

    void run();

}
