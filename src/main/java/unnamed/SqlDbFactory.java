/*
 * Runs parameterised JDBC statements over a DatabaseConnection, using positional "?" parameters.
 * Callers build a raw ArrayList of IndexedParameterBase values with param, paramList or newParams
 * and pass it to readIterator, readStructOrNull or write. bindParams copies each value onto the
 * PreparedStatement according to its type before the statement runs. Every failure is rethrown as
 * a DataException that carries the connection description and a dump of the SQL and parameters
 * from buildSqlInfo. The closeConnection flag decides whether the connection is closed on the
 * error path here or handed to the result iterator when the query succeeds.
 */
package unnamed;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;

public class SqlDbFactory {
    /**
     * Wraps the connection, row limit, SQL, the calling thread's number and its logger into a
     * PooledConnection; the final flag is always passed as true here.
     */
    public static SqlQuery openQuery(final Connection dbConnection, final int rowLimit, final String sql, final int threadNumber, final AppLogger threadLogger) throws SQLException {
        return new PooledConnection(dbConnection, rowLimit, sql, threadNumber, threadLogger, true);
    }
    
    /**
     * Each param overload builds one positional parameter, where index is the 1-based JDBC
     * position of the "?" it fills; the int and Integer forms differ only in that the Integer form
     * can carry null.
     */
    public static IndexedParameterBase param(final int index, final BigDecimal value) {
        return new IndexedParameter(index, value);
    }
    
    public static IndexedParameterBase param(final int index, final String value) {
        return new IndexedParameter(index, value);
    }
    
    public static IndexedParameterBase param(final int index, final Integer value) {
        return new IndexedParameter(index, value);
    }
    
    public static IndexedParameterBase param(final int index, final int value) {
        return new IndexedParameter(index, value);
    }
    
    public static IndexedParameterBase param(final int index, final DateValue value) {
        return new IndexedParameter(index, value);
    }
    
    /**
     * Prepares and runs a query and returns a RecordIterator over its rows; rowConverter is
     * optional and, when given, is applied by the iterator. Once the iterator exists it holds the
     * open statement and connection, so the caller must close it.
     */
    public static RecordIterator readIterator(final DatabaseConnection dbConnection, final String sql, final ArrayList params, final RowConverter rowConverter, final boolean closeConnection) throws DataException {
        RecordIterator iterator = null;
        if (dbConnection == null) {
            throw new DataException("[TSqlDbFactory:readIteratorWithRowConv] Brak obiektu zasobu bazy danych");
        }
        ResultSetIterator r = null;
        PreparedStatement ps = null;
        try {
            ps = dbConnection.prepareStatement(sql);
            bindParams(params, ps);
            final ResultSet rs = ps.executeQuery();
            // From here the iterator is handed the result set, statement, connection and close
            // flag, and the finally block below leaves the statement open for it.
            r = new ResultSetIterator(rs, dbConnection, ps, closeConnection);
        }
        catch (SQLException e) {
            // All four handlers follow the same order: build the info text first, close the
            // connection only when the caller gave it up, then wrap and rethrow. A
            // RuntimeException is wrapped too, so callers only ever see DataException.
            final String info = buildSqlInfo(sql, params);
            if (closeConnection) {
                dbConnection.close();
            }
            throw new DataException("[TSqlDbFactory:readIteratorWithRowConv]" + dbConnection.getDescription() + " Błąd odczytu danych z bazy, Info: " + info, e);
        }
        catch (DbException e) {
            final String info = buildSqlInfo(sql, params);
            if (closeConnection) {
                dbConnection.close();
            }
            throw new DataException("[TSqlDbFactory:readIteratorWithRowConv]" + dbConnection.getDescription() + " Błąd odczytu danych z bazy, Info: " + info, e);
        }
        catch (ClosedConnectionException e) {
            final String info = buildSqlInfo(sql, params);
            if (closeConnection) {
                dbConnection.close();
            }
            throw new DataException("[TSqlDbFactory:readIteratorWithRowConv]" + dbConnection.getDescription() + " Błąd braku zasobów podczas odczytu danych z bazy, Info: " + info, e);
        }
        catch (RuntimeException e) {
            final String info = buildSqlInfo(sql, params);
            if (closeConnection) {
                dbConnection.close();
            }
            throw new DataException("[TSqlDbFactory:readIteratorWithRowConv]" + dbConnection.getDescription() + " Błąd odczytu danych z bazy, Info: " + info, e);
        }
        finally {
            try {
                // The statement is closed only when no iterator was built, which is only the error
                // path; a live iterator still reads from it.
                if (r == null && ps != null) {
                    ps.close();
                }
            }
            catch (SQLException ex) {}
        }
        if (rowConverter == null) {
            iterator = DbRows.createIterator(r);
        }
        else {
            iterator = DbRows.createIterator(r, rowConverter);
        }
        return iterator;
    }
    
    /**
     * Returns the first row, or null when the query yields none; any further rows are ignored. The
     * iterator is closed in finally on every path, including when reading the row fails.
     */
    public static DataRow readStructOrNull(final DatabaseConnection dbConnection, final String sql, final ArrayList params, final RowConverter rowConverter, final boolean closeConnection) throws DataException {
        final RecordIterator iterator = readIterator(dbConnection, sql, params, rowConverter, closeConnection);
        try {
            if (!iterator.hasNext()) {
                return null;
            }
            return iterator.next();
        }
        catch (DbException e) {
            throw new DataException("[TSqlDbFactory:readStructOrNullWithRowConv]" + dbConnection.getDescription() + " Błąd typu Udr podczas odczytu rekordu", e);
        }
        finally {
            iterator.close();
        }
    }
    
    /**
     * Runs one update, then, if id_sql is not empty, runs id_sql as a separate plain statement and
     * reads column 1 of its first row as an int. It returns -1 when id_sql is empty or yields no
     * row; for example, an id_sql result of 57 returns 57, and 57.9 would return 57 through
     * intValue.
     */
    public static int write(final DatabaseConnection dbConnection, final String sql, final ArrayList params, final String id_sql, final boolean closeConnection) throws DataException {
        if (dbConnection == null) {
            throw new DataException("[TSqlDbFactory:write] Brak obiektu zasobu bazodanowego");
        }
        Statement stid = null;
        PreparedStatement ps = null;
        int id = -1;
        try {
            ps = dbConnection.prepareStatement(sql);
            bindParams(params, ps);
            ps.executeUpdate();
            // The update statement is closed before the key query runs; the second close in
            // finally has no effect, because JDBC treats close on a closed statement as a no-op.
            ps.close();
            if (id_sql.length() > 0) {
                stid = dbConnection.createStatement();
                final ResultSet rs = stid.executeQuery(id_sql);
                if (rs.next()) {
                    id = rs.getBigDecimal(1).intValue();
                }
                stid.close();
            }
        }
        catch (SQLException eSQL) {
            final String info = buildSqlInfo(sql, params);
            throw new DataException("[TSqlDbFactory:write] " + dbConnection.getDescription() + "Błąd zapisu do bazy danych, Info: " + info, eSQL);
        }
        catch (Exception e) {
            final String info = buildSqlInfo(sql, params);
            throw new DataException("[TSqlDbFactory:write]" + dbConnection.getDescription() + " Błąd zapisu do bazy danych, Info: " + info, e);
        }
        finally {
            // The caller's parameter list is emptied on every path, success or failure, so the
            // same list cannot be passed to another call afterwards.
            params.clear();
            try {
                if (ps != null) {
                    ps.close();
                }
                if (stid != null) {
                    stid.close();
                }
            }
            catch (SQLException ex) {}
            if (closeConnection) {
                dbConnection.close();
            }
        }
        return id;
    }
    
    public static ArrayList newParams() {
        return new ArrayList();
    }
    
    public static ArrayList paramList(final String sValue) {
        final ArrayList params = new ArrayList();
        params.add(param(1, sValue));
        return params;
    }
    
    /**
     * Walks the list in order and binds each entry at its own index, so the list order does not
     * have to match the "?" order. A null value is bound with setNull and a SQL type chosen per
     * kind: CHAR, INTEGER, BIGINT or TIMESTAMP.
     */
    private static void bindParams(final ArrayList params, final PreparedStatement ps) throws SQLException {
        for (int i = 0; i < params.size(); ++i) {
            final IndexedParameterBase p = (IndexedParameterBase) params.get(i);
            switch (p.getType()) {
                case STRING: {
                    if (p.isNull()) {
                        ps.setNull(p.getIndex(), Types.CHAR);
                        break;
                    }
                    ps.setString(p.getIndex(), (String)p.getValue());
                    break;
                }
                case INTEGER: {
                    if (p.isNull()) {
                        ps.setNull(p.getIndex(), Types.INTEGER);
                        break;
                    }
                    ps.setInt(p.getIndex(), (int)p.getValue());
                    break;
                }
                case NUMBER: {
                    if (p.isNull()) {
                        ps.setNull(p.getIndex(), Types.BIGINT);
                        break;
                    }
                    DecimalValue v = (DecimalValue)p.getValue();
                    v = v.setScale(4);
                    // whole numbers are bound as int, the rest as BigDecimal
                    if (v.isInteger()) {
                        ps.setInt(p.getIndex(), v.intValue());
                        break;
                    }
                    ps.setBigDecimal(p.getIndex(), v.toBigDecimal());
                    break;
                }
                case TIMESTAMP: {
                    // Timestamp binding is serialised on the Marker class lock, the same lock that
                    // the named binder in SqlDbNamedFactory takes.
                    synchronized (Marker.class) {
                        if (p.isNull()) {
                            ps.setNull(p.getIndex(), Types.TIMESTAMP);
                        }
                        else {
                            ps.setTimestamp(p.getIndex(), (Timestamp)p.getValue());
                        }
                    }
                    break;
                }
            }
        }
    }
    
    /**
     * Renders each parameter as "|I=index;T=type;V=value|" and joins them without separators. For
     * example, a null at index 2 yields "|I=2;T=<type>;V=null|", appended after the SQL text.
     */
    private static String buildSqlInfo(final String sql, final ArrayList params) {
        String param = "";
        for (int i = 0; i < params.size(); ++i) {
            final IndexedParameterBase p = (IndexedParameterBase) params.get(i);
            final String tmp = String.format("|%s=%d;%s=%s;%s=%s|", "I", p.getIndex(), "T", p.getType().toString(), "V", (p.getValue() == null) ? "null" : p.getValue().toString());
            param += tmp;
        }
        return "Polecenie SQL: " + sql + "  Dane: " + param;
    }
}
