// Stand-in for the platform's transactions: a per-thread stack of TXHandles; required() joins the current one,
// requiresNew starts its own. Writes to the in-memory store register an undo that a rollback runs.
package kd.bos.db.tx;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayDeque;
import java.util.Deque;

public class TX {

    private static final ThreadLocal<Deque<TXHandle>> STACK = ThreadLocal.withInitial(ArrayDeque::new);

    public static TXHandle required() {
        TXHandle current = STACK.get().peek();
        return current != null ? new TXHandle(current) : begin("required");
    }

    public static TXHandle requiresNew(String name) {
        return begin(name);
    }

    private static TXHandle begin(String name) {
        TXHandle handle = new TXHandle(name);
        STACK.get().push(handle);
        return handle;
    }

    static void end(TXHandle handle) {
        STACK.get().remove(handle);
    }

    /** The JDBC connection that kd.bos.db.DB uses inside the current transaction; null outside one. */
    public static Connection connection() throws SQLException {
        TXHandle current = STACK.get().peek();
        return current == null ? null : current.connection();
    }

    /** Runs action when the current transaction commits, at once outside one, never if it rolls back. */
    public static void onCommit(Runnable action) {
        TXHandle current = STACK.get().peek();
        if (current == null) {
            action.run();
        } else {
            current.addCommitAction(action);
        }
    }

    /** Registers an undo for a write made inside the current transaction (none outside one). */
    public static void onRollback(Runnable undo) {
        TXHandle current = STACK.get().peek();
        if (current != null) {
            current.addUndo(undo);
        }
    }
}
