// Stand-in for the platform's transaction handle: commits on close unless markRollback() was called.
package kd.bos.db.tx;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import kd.bos.db.DB;
import kd.bos.exception.BosErrorCode;
import kd.bos.exception.KDException;

public class TXHandle implements AutoCloseable {

    private final String name;
    private final TXHandle owner;
    private final List<Runnable> undos = new ArrayList<>();
    private final List<Runnable> commitActions = new ArrayList<>();
    private boolean rollback;
    private Connection conn;

    TXHandle(String name) {
        this.name = name;
        this.owner = null;
    }

    /** A handle that joins the transaction of owner. */
    TXHandle(TXHandle owner) {
        this.name = owner.name;
        this.owner = owner;
    }

    /** Opened on first use, without auto-commit; committed or rolled back on close. */
    Connection connection() throws SQLException {
        if (conn == null) {
            conn = DB.openConnection();
            conn.setAutoCommit(false);
        }
        return conn;
    }

    void addUndo(Runnable undo) {
        undos.add(undo);
    }

    void addCommitAction(Runnable action) {
        commitActions.add(action);
    }

    public void markRollback() {
        if (owner != null) {
            owner.markRollback();
        }
        rollback = true;
    }

    @Override
    public void close() {
        if (owner != null) {
            return;
        }
        TX.end(this);
        if (rollback) {
            for (int i = undos.size() - 1; i >= 0; i--) {
                undos.get(i).run();
            }
        }
        undos.clear();
        if (conn != null) {
            try (Connection c = conn) {
                conn = null;
                if (rollback) {
                    c.rollback();
                } else {
                    c.commit();
                }
            } catch (SQLException e) {
                throw new KDException(e, BosErrorCode.systemError, e.getMessage());
            }
        }
        List<Runnable> actions = new ArrayList<>(commitActions);
        commitActions.clear();
        if (!rollback) {
            actions.forEach(Runnable::run);
        }
    }
}
