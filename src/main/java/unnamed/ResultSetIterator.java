/*
 * Adapts a JDBC ResultSet to the cursor row-source interface. The constructor reads the column
 * labels once and maps each JDBC type to one of six ColumnType groups. next advances the result
 * set. getValue reads a column of the current row with the getter chosen by its group and turns
 * SQL NULL into null. close releases the result set and the statement, and also the connection
 * when the constructor was told to close it.
 */
package unnamed;

import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;

// wynik zapytania JDBC jako zrodlo wierszy kursora
class ResultSetIterator implements InputSource2 {
    private final ResultSet rs;
    private final DatabaseConnection connection;
    private final PreparedStatement statement;
    private final boolean closeConnection;
    private final String[] names;
    private final ColumnType[] types;

    ResultSetIterator(ResultSet rs, DatabaseConnection connection, PreparedStatement statement, boolean closeConnection)
            throws DbException {
        this.rs = rs;
        this.connection = connection;
        this.statement = statement;
        this.closeConnection = closeConnection;
        try {
            ResultSetMetaData md = rs.getMetaData();
            int count = md.getColumnCount();
            names = new String[count];
            types = new ColumnType[count];
            for (int i = 0; i < count; i++) {
                // JDBC columns are 1-based while this interface is 0-based. The label reflects any
                // AS alias.
                names[i] = md.getColumnLabel(i + 1);
                types[i] = columnType(md.getColumnType(i + 1));
            }
        } catch (SQLException e) {
            throw new DbException("Błąd odczytu opisu kolumn wyniku zapytania", e);
        }
    }

    private static ColumnType columnType(int sqlType) {
        switch (sqlType) {
            case Types.TINYINT:
            case Types.SMALLINT:
            case Types.INTEGER:
            case Types.BIGINT:
                return ColumnType.INTEGER;
            case Types.NUMERIC:
            case Types.DECIMAL:
            case Types.REAL:
            case Types.FLOAT:
            case Types.DOUBLE:
                return ColumnType.DECIMAL;
            case Types.DATE:
            case Types.TIME:
            case Types.TIMESTAMP:
            case Types.TIMESTAMP_WITH_TIMEZONE:
                return ColumnType.DATE;
            case Types.BIT:
            case Types.BOOLEAN:
                return ColumnType.BOOLEAN;
            case Types.BINARY:
            case Types.VARBINARY:
            case Types.LONGVARBINARY:
            case Types.BLOB:
                return ColumnType.BYTES;
            default:
                // Every type not listed, character types included, is read with getString.
                return ColumnType.STRING;
        }
    }

    @Override
    public String[] getColumnNames() {
        return names;
    }

    @Override
    public ColumnType[] getColumnTypes() {
        return types;
    }

    @Override
    public boolean next() throws DbException {
        try {
            return rs.next();
        } catch (SQLException e) {
            throw new DbException("Błąd odczytu wiersza wyniku zapytania", e);
        }
    }

    @Override
    public Object getValue(int index) throws DbException {
        try {
            Object value;
            switch (types[index]) {
                case INTEGER:
                    long n = rs.getLong(index + 1);
                    // Values that fit in an int become Integer and larger ones become BigDecimal.
                    // For example, 3000000000 casts to -1294967296, which differs, so it is
                    // returned as a BigDecimal.
                    value = n == (int) n ? Integer.valueOf((int) n) : BigDecimal.valueOf(n);
                    break;
                case DECIMAL:
                    value = rs.getBigDecimal(index + 1);
                    break;
                case DATE:
                    // Returns a Timestamp, a java.util.Date subclass, for date, time and timestamp
                    // columns alike.
                    value = rs.getTimestamp(index + 1);
                    break;
                case BOOLEAN:
                    value = rs.getBoolean(index + 1);
                    break;
                case BYTES:
                    value = rs.getBytes(index + 1);
                    break;
                default:
                    value = rs.getString(index + 1);
            }
            // wasNull is checked after the read, so SQL NULL gives null instead of 0 or false.
            return rs.wasNull() ? null : value;
        } catch (SQLException e) {
            throw new DbException("Błąd odczytu kolumny " + names[index], e);
        }
    }

    @Override
    public void close() {
        try {
            rs.close();
            statement.close();
        } catch (SQLException e) {
        } finally {
            // Sits in finally, so the connection is closed when requested even if closing the
            // result set throws.
            if (closeConnection) {
                connection.close();
            }
        }
    }
}
