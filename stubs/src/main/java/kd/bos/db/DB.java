// Stand-in for the platform's database access: runs SQL over JDBC on the PostgreSQL database named by system properties.
package kd.bos.db;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

import kd.bos.db.tx.TX;
import kd.bos.exception.BosErrorCode;
import kd.bos.exception.KDException;

/**
 * Every route goes to one database: kd.bos.db.url, kd.bos.db.user and kd.bos.db.password, by
 * default the epdm_test database that .ci/run creates. Inside a TX the statements share its
 * connection; outside one each call runs on its own auto-commit connection.
 */
public class DB {

    private static final AtomicLong ids = new AtomicLong();

    /** Returns true once the statement has run. */
    public static boolean execute(DBRoute dbRoute, String sql) {
        return run(conn -> {
            try (Statement stmt = conn.createStatement()) {
                stmt.execute(sql);
                return true;
            }
        });
    }

    public static int[] executeBatch(DBRoute dbRoute, String sql, List<Object[]> params) {
        return run(conn -> {
            try (PreparedStatement stmt = conn.prepareStatement(sql)) {
                for (Object[] row : params) {
                    for (int i = 0; i < row.length; i++) {
                        stmt.setObject(i + 1, row[i]);
                    }
                    stmt.addBatch();
                }
                return stmt.executeBatch();
            }
        });
    }

    public static <T> T query(DBRoute dbRoute, String sql, ResultSetHandler<T> handler) {
        return run(conn -> {
            try (Statement stmt = conn.createStatement(); ResultSet rs = stmt.executeQuery(sql)) {
                return handler.handle(rs);
            }
        });
    }

    /** Case-insensitive, in the connection's current schema. */
    public static boolean exitsTable(DBRoute dbRoute, String table) {
        return run(conn -> {
            try (PreparedStatement stmt = conn.prepareStatement("SELECT 1 FROM information_schema.tables"
                    + " WHERE table_schema = current_schema() AND lower(table_name) = lower(?)")) {
                stmt.setString(1, table);
                try (ResultSet rs = stmt.executeQuery()) {
                    return rs.next();
                }
            }
        });
    }

    public static long[] genGlobalLongIds(int count) {
        long[] result = new long[count];
        for (int i = 0; i < count; i++) {
            result[i] = ids.incrementAndGet();
        }
        return result;
    }

    /** A new connection to the configured database. */
    public static Connection openConnection() throws SQLException {
        return DriverManager.getConnection(
                System.getProperty("kd.bos.db.url", "jdbc:postgresql://127.0.0.1:5432/epdm_test"),
                System.getProperty("kd.bos.db.user", "epdm"), System.getProperty("kd.bos.db.password", "epdm"));
    }

    private interface Work<T> {
        T run(Connection conn) throws Exception;
    }

    private static <T> T run(Work<T> work) {
        try {
            Connection tx = TX.connection();
            if (tx != null) {
                return work.run(tx);
            }
            try (Connection conn = openConnection()) {
                return work.run(conn);
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new KDException(e, BosErrorCode.systemError, e.getMessage());
        }
    }
}
