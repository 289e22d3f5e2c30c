/*
 * Runs a callback inside a platform transaction handle opened with TX.required or TX.requiresNew.
 * If the callback throws, the handle is marked for rollback and the exception is rethrown. In
 * every case try-with-resources closes the handle, whether the callback returns or throws.
 */
package kd.epm.epbs.common.util;

import java.util.function.Consumer;
import java.util.function.Function;

import kd.bos.db.tx.TX;
import kd.bos.db.tx.TXHandle;

public class TXUtils {

    /***
     * 跟随外围事务
     * @param consumer
     */
    public static void required(Consumer<TXHandle> consumer) {
        // The handle opens before the callback runs and closes when this block exits, so the
        // callback's work is tied to this handle's lifetime.
        try (TXHandle txHandle = TX.required()) {
            try {
                consumer.accept(txHandle);
            } catch (Exception ex) {
                // markRollback runs before the rethrow, so the handle is already flagged when
                // try-with-resources closes it; rethrowing ex needs no throws clause because
                // accept declares no checked exceptions.
                txHandle.markRollback();
                throw ex;
            }
        }
    }

    /***
     * 重开一个事务
     * @param consumer
     */
    public static void requiresNew(Consumer<TXHandle> consumer) {
        // Uses the fixed transaction name "noname"; the overload below lets the caller choose the
        // name.
        try (TXHandle txHandle = TX.requiresNew("noname")) {
            try {
                consumer.accept(txHandle);
            } catch (Exception ex) {
                txHandle.markRollback();
                throw ex;
            }
        }
    }

    /***
     * 重开一个事务
     * @param consumer
     */
    public static void requiresNew(String txName, Consumer<TXHandle> consumer) {
        try (TXHandle txHandle = TX.requiresNew(txName)) {
            try {
                consumer.accept(txHandle);
            } catch (Exception ex) {
                txHandle.markRollback();
                throw ex;
            }
        }
    }


    /***
     * 重开一个事务
     * @param consumer
     */
    public static <R> R requiresNewFunc(Function<TXHandle, R> consumer) {
        // Same as requiresNew but returns the callback's value; the value is computed inside the
        // try, so the handle is closed before the caller receives it.
        try (TXHandle txHandle = TX.requiresNew("noname")) {
            try {
                return consumer.apply(txHandle);
            } catch (Exception ex) {
                txHandle.markRollback();
                throw ex;
            }
        }
    }
}
