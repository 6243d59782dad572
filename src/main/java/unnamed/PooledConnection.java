/*
 * Wraps one JDBC connection. At construction it detects the SQL dialect from the driver's product
 * name. It hands out ProxyConnection handles, creates statements capped by an optional row limit,
 * and tracks a manual transaction. begin turns auto-commit off; commit and rollback turn it back
 * on and clear the flag even when they fail. Releasing a handle rolls back any transaction still
 * open, so work its user never committed is discarded.
 */
package unnamed;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;

// fizyczne polaczenie JDBC, z ktorego wydawane sa uchwyty ProxyConnection
public class PooledConnection implements SqlQuery {
    private final Connection connection;
    private final String source;
    private final DatabaseType dialect;
    /**
     * Zero means no limit; only positive values are applied to statements.
     */
    private int maxRows = 0;
    /**
     * Set by begin and cleared by commit or rollback; release checks it to decide whether to roll
     * back.
     */
    private boolean inTransaction = false;

    public PooledConnection(Connection connection, String source) throws SQLException {
        this.connection = connection;
        this.source = source;
        // getMetaData may throw SQLException, which the constructor passes on to its caller.
        this.dialect = dialectOf(connection.getMetaData().getDatabaseProductName());
    }

    PooledConnection(Connection connection, int rowLimit, String sql, int threadNumber, AppLogger logger,
            boolean flag) throws SQLException {
        // Uses sql as the source text, then applies a row limit to every statement created
        // afterwards.
        this(connection, sql);
        this.maxRows = rowLimit;
    }

    static DatabaseType dialectOf(String productName) {
        // Case-insensitive substring match, tested in order. For example, "Microsoft SQL Server"
        // gives MS_SQL_SERVER, "MariaDB" gives MYSQL, and an unrecognised product gives null.
        String name = productName.toLowerCase();
        if (name.contains("microsoft sql server")) {
            return DatabaseType.MS_SQL_SERVER;
        }
        if (name.contains("mysql") || name.contains("mariadb")) {
            return DatabaseType.MYSQL;
        }
        if (name.contains("anywhere") || name.contains("adaptive server")) {
            return DatabaseType.SYBASE;
        }
        if (name.contains("postgresql")) {
            return DatabaseType.POSTGRESQL;
        }
        return null;
    }

    // nowy uchwyt polaczenia; label opisuje uzytkownika uchwytu w komunikatach
    public DatabaseConnection acquire(String label) {
        // The caller's stack trace at acquire time is handed to the proxy along with the label.
        return new ProxyConnection(this, label, Thread.currentThread().getStackTrace());
    }

    PreparedStatement prepareStatement(String sql) throws SQLException {
        PreparedStatement ps = connection.prepareStatement(sql);
        // setMaxRows makes the driver drop rows beyond the limit.
        if (maxRows > 0) {
            ps.setMaxRows(maxRows);
        }
        return ps;
    }

    Statement createStatement() throws SQLException {
        Statement st = connection.createStatement();
        if (maxRows > 0) {
            st.setMaxRows(maxRows);
        }
        return st;
    }

    void release(ProxyConnection handle) {
        // Leaves the connection outside any transaction before the next handle is issued.
        endTransaction();
    }

    synchronized void begin() {
        try {
            // Auto-commit is switched off first, so the flag is set only if that call succeeds.
            connection.setAutoCommit(false);
            inTransaction = true;
        } catch (SQLException e) {
            throw new IllegalStateException("Nie można rozpocząć transakcji: " + e.getMessage(), e);
        }
    }

    synchronized void commit() throws TransactionException {
        try {
            connection.commit();
            // Auto-commit is restored only after a successful commit; on failure the finally block
            // still clears the flag.
            connection.setAutoCommit(true);
        } catch (SQLException e) {
            throw new TransactionException("Błąd zatwierdzenia transakcji", e);
        } finally {
            inTransaction = false;
        }
    }

    synchronized void rollback() throws TransactionException {
        try {
            connection.rollback();
            connection.setAutoCommit(true);
        } catch (SQLException e) {
            throw new TransactionException("Błąd wycofania transakcji", e);
        } finally {
            inTransaction = false;
        }
    }

    // wycofuje niezakonczona transakcje, bledy sa pomijane
    synchronized void endTransaction() {
        if (inTransaction) {
            try {
                // rollback clears inTransaction in its finally block, so a failed rollback is not
                // retried on the next release.
                rollback();
            } catch (TransactionException e) {
            }
        }
    }

    boolean isInTransaction() {
        return inTransaction;
    }

    boolean isOpen() {
        try {
            // A failing isClosed check is treated as a closed connection.
            return !connection.isClosed();
        } catch (SQLException e) {
            return false;
        }
    }

    DatabaseType getDialect() {
        return dialect;
    }

    String getSource() {
        return source;
    }
}
