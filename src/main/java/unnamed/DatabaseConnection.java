/*
 * Contract for a database connection handle that covers statements, transactions and the SQL
 * dialect; operations declare ClosedConnectionException for use after release. The two default
 * methods build only on getLabel, getSource and getDialect.
 */
package unnamed;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;

// uchwyt polaczenia z baza danych (wydawany przez PooledConnection.acquire)
public interface DatabaseConnection {
    PreparedStatement prepareStatement(String sql) throws SQLException, ClosedConnectionException;

    Statement createStatement() throws SQLException, ClosedConnectionException;

    void close();

    void commit() throws TransactionException, ClosedConnectionException;

    void rollback() throws TransactionException, ClosedConnectionException;

    void begin() throws ClosedConnectionException;

    boolean isOpen();

    void endTransaction() throws ClosedConnectionException;

    void rollbackQuietly();

    String getLabel();

    DatabaseType getDialect();

    String getSource();

    boolean isInTransaction();

    // krotki opis polaczenia do komunikatow o bledach
    default String getDescription() {
        // For example, label main and source db1 give "[main@db1] ", with a trailing space so that
        // a message can follow directly.
        return "[" + getLabel() + "@" + getSource() + "] ";
    }

    // zapytanie zwracajace identyfikator ostatnio wstawionego wiersza
    default String getIdentitySql() {
        DatabaseType dialect = getDialect();
        // SQL Server and Sybase share the @@identity query.
        if (dialect == DatabaseType.MS_SQL_SERVER || dialect == DatabaseType.SYBASE) {
            return "select @@identity";
        }
        if (dialect == DatabaseType.POSTGRESQL) {
            return "select lastval()";
        }
        if (dialect == DatabaseType.MYSQL) {
            return "select last_insert_id()";
        }
        // A dialect not matched above gets an empty string here, not an exception.
        return "";
    }
}
