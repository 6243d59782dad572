package unnamed;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * The PostgreSQL test database for DB tests: settings from system properties db.url / db.user / db.password, else
 * env DB_URL / DB_USER / DB_PASSWORD, else the local defaults. {@link #open()} connects through the library
 * (DatabaseConnector, PooledConnection), loads src/main/resources/schema-postgresql.sql once per JVM and begins a
 * transaction, so the test's rows stay invisible to parallel runs; {@link #close()} rolls it back.
 * Closing a handle (a call with close = true) also rolls the transaction back: do that last.
 */
public final class TestDb implements AutoCloseable {
    /**
     * Set only after the commit, so a load that fails is tried again by the next open; read and
     * written under loadSchema's class lock.
     */
    private static boolean schemaLoaded = false;

    public final Connection jdbc;
    public final PooledConnection pooled;
    public final DatabaseConnection con;

    private TestDb(Connection jdbc) throws SQLException {
        this.jdbc = jdbc;
        // The pool wraps this one JDBC connection, so con and every handle() share its
        // transaction.
        this.pooled = new PooledConnection(jdbc, url());
        this.con = pooled.acquire("test");
    }

    public static String url() {
        return setting("db.url", "DB_URL", "jdbc:postgresql://127.0.0.1:5432/galnolix");
    }

    public static String user() {
        return setting("db.user", "DB_USER", "galnolix");
    }

    public static String password() {
        return setting("db.password", "DB_PASSWORD", "galnolix");
    }

    private static String setting(String property, String env, String def) {
        String value = System.getProperty(property);
        if (value == null) {
            value = System.getenv(env);
        }
        return value == null ? def : value;
    }

    public static TestDb open() throws Exception {
        Connection jdbc = DatabaseConnector.connect(url(), user(), password(), "", true);
        // Loaded before begin: loadSchema commits on the raw connection and switches autocommit
        // back on.
        loadSchema(jdbc);
        TestDb db = new TestDb(jdbc);
        db.con.begin();
        return db;
    }

    // (re)creates the schema's tables and functions; serialized across JVMs by an advisory lock
    private static synchronized void loadSchema(Connection jdbc) throws Exception {
        if (schemaLoaded) {
            return;
        }
        String sql;
        try (InputStream in = TestDb.class.getResourceAsStream("/schema-postgresql.sql")) {
            sql = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        // Autocommit is off so the transaction-level advisory lock stays held until the commit;
        // another JVM taking the same key waits there.
        jdbc.setAutoCommit(false);
        try (Statement st = jdbc.createStatement()) {
            st.execute("select pg_advisory_xact_lock(7204)");
            st.execute(sql);
            jdbc.commit();
        } finally {
            // Restored even on failure, so the connection is not left in manual-commit mode.
            jdbc.setAutoCommit(true);
        }
        schemaLoaded = true;
    }

    // another handle on the same connection (and transaction), for code that closes the handle it gets
    public DatabaseConnection handle() {
        return pooled.acquire("test");
    }

    // plain SQL on the test's connection, e.g. fixture rows
    public void exec(String sql) throws SQLException {
        try (Statement st = jdbc.createStatement()) {
            st.execute(sql);
        }
    }

    @Override
    public void close() throws SQLException {
        // Rolled back before the JDBC connection closes, leaving no test rows behind.
        con.rollbackQuietly();
        jdbc.close();
    }
}
