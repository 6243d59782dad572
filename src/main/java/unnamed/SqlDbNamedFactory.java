/*
 * Runs JDBC statements written with named parameters, plus a few dialect-aware schema helpers. A
 * NamedParameterParser turns the SQL into its positional form and a map from parameter name to one
 * or more "?" positions. bindNamedParams then binds the caller's list of Parameter objects through
 * that map. The read methods mirror SqlDbFactory: they return a RecordIterator that keeps the
 * statement and connection until it is closed, and they wrap every failure in a DataException
 * carrying the SQL and parameter dump. The write methods close their statements themselves and
 * close the connection only when closeConnection is set. getColumnNames, tableExists,
 * functionExists and limitSql branch on the connection's dialect, and most of them reuse
 * SqlDbFactory's positional read methods.
 */
package unnamed;

import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;

public class SqlDbNamedFactory {
    /**
     * This overload carries only a name and a type, without a value.
     */
    public static Parameter namedParam(final String name, final SqlType type) {
        return new NamedParameter(name, type);
    }
    
    public static Parameter namedParam(final String name, final BigDecimal nValue) {
        return new NamedParameter(name, nValue);
    }
    
    public static Parameter namedParam(final String name, final String sValue) {
        return new NamedParameter(name, sValue);
    }
    
    public static Parameter namedParam(final String name, final Integer nValue) {
        return new NamedParameter(name, nValue);
    }
    
    public static Parameter namedParam(final String name, final int nValue) {
        return new NamedParameter(name, nValue);
    }
    
    public static Parameter namedParam(final String name, final DecimalValue dValue) {
        return new NamedParameter(name, dValue);
    }
    
    public static Parameter namedParam(final String name, final DateValue dValue) {
        return new NamedParameter(name, dValue);
    }
    
    public static Parameter namedParam(final String name, final Date dValue) {
        return new NamedParameter(name, dValue);
    }
    
    public static Parameter namedParam(final String name, final byte[] value) {
        return new NamedParameter(name, value);
    }
    
    /**
     * Works like SqlDbFactory.readIterator, except that the SQL is parsed first and the parameters
     * are bound by name. The original named SQL, not the parsed form, is also passed on to the
     * iterator.
     */
    public static RecordIterator readIteratorNamed(final DatabaseConnection dbConnection, final String sql, final ArrayList params, final RowConverter rowConverter, final boolean closeConnection) throws DataException {
        RecordIterator iterator = null;
        if (dbConnection == null) {
            throw new DataException("[TSqlDbNamedFactory:readIteratorWithRowConv] Brak obiektu zasobu bazy danych");
        }
        ResultSetIterator r = null;
        PreparedStatement ps = null;
        try {
            // The parser runs inside the try block, so a RuntimeException thrown while parsing is
            // wrapped as a DataException like any binding or execution failure.
            final NamedParameterParser np = new NamedParameterParser(sql);
            ps = dbConnection.prepareStatement(np.getSql());
            bindNamedParams(np.getParameterIndexes(), params, ps);
            final ResultSet rs = ps.executeQuery();
            // Success hands the statement and connection to the iterator; the finally block below
            // closes the statement only when this assignment was never reached.
            r = new ResultSetIterator(rs, dbConnection, ps, closeConnection);
        }
        catch (SQLException e) {
            final String info = buildNamedSqlInfo(sql, params);
            if (closeConnection) {
                dbConnection.close();
            }
            throw new DataException("[TSqlDbNamedFactory:readIteratorWithRowConv]" + dbConnection.getDescription() + " Błąd odczytu danych z bazy, Info: " + info, e);
        }
        catch (DbException e) {
            final String info = buildNamedSqlInfo(sql, params);
            if (closeConnection) {
                dbConnection.close();
            }
            throw new DataException("[TSqlDbNamedFactory:readIteratorWithRowConv]" + dbConnection.getDescription() + " Błąd odczytu danych z bazy, Info: " + info, e);
        }
        catch (ClosedConnectionException e) {
            final String info = buildNamedSqlInfo(sql, params);
            if (closeConnection) {
                dbConnection.close();
            }
            throw new DataException("[TSqlDbNamedFactory:readIteratorWithRowConv]" + dbConnection.getDescription() + " Błąd braku zasobów podczas odczytu danych z bazy, Info: " + info, e);
        }
        catch (RuntimeException e) {
            final String info = buildNamedSqlInfo(sql, params);
            if (closeConnection) {
                dbConnection.close();
            }
            throw new DataException("[TSqlDbNamedFactory:readIteratorWithRowConv]" + dbConnection.getDescription() + " Błąd odczytu danych z bazy, Info: " + info, e);
        }
        finally {
            try {
                if (r == null && ps != null) {
                    ps.close();
                }
            }
            catch (SQLException ex) {}
        }
        if (rowConverter == null) {
            iterator = DbRows.createIterator(r, sql);
        }
        else {
            iterator = DbRows.createIterator(r, rowConverter, sql);
        }
        return iterator;
    }
    
    /**
     * Returns the first row and throws a DataException with the caller's devDescNoRecFound text
     * when there is none; additional rows are ignored. The iterator is closed in finally whether a
     * row was returned or an exception was thrown.
     */
    public static DataRow readStructNamed(final DatabaseConnection dbConnection, final String sql, final ArrayList params, final RowConverter rowConverter, final String devDescNoRecFound, final boolean closeConnection) throws DataException {
        final RecordIterator iterator = readIteratorNamed(dbConnection, sql, params, rowConverter, closeConnection);
        try {
            if (!iterator.hasNext()) {
                throw new DataException("[TSqlDbNamedFactory:readStructWithRowConv]" + dbConnection.getDescription() + " " + devDescNoRecFound);
            }
            return iterator.next();
        }
        catch (DbException e) {
            throw new DataException("[TSqlDbNamedFactory:readStructWithRowConv]" + dbConnection.getDescription() + " Błąd typu Udr podczas odczytu rekordu", e);
        }
        finally {
            iterator.close();
        }
    }
    
    /**
     * Same as readStructNamed, except that an empty result yields null instead of an exception.
     */
    public static DataRow readStructOrNullNamed(final DatabaseConnection dbConnection, final String sql, final ArrayList params, final RowConverter rowConverter, final boolean closeConnection) throws DataException {
        final RecordIterator iterator = readIteratorNamed(dbConnection, sql, params, rowConverter, closeConnection);
        try {
            if (!iterator.hasNext()) {
                return null;
            }
            return iterator.next();
        }
        catch (DbException e) {
            throw new DataException("[TSqlDbNamedFactory:readStructOrNullWithRowConv]" + dbConnection.getDescription() + " Błąd typu Udr podczas odczytu rekordu", e);
        }
        finally {
            iterator.close();
        }
    }
    
    /**
     * Named form of SqlDbFactory.write: it runs one update and then the optional id_sql key query,
     * and returns -1 when id_sql is empty or returns no row. Unlike write, it leaves the caller's
     * parameter list as it was.
     */
    public static int writeNamed(final DatabaseConnection dbConnection, final String sql, final ArrayList params, final String id_sql, final boolean closeConnection) throws DataException {
        if (dbConnection == null) {
            throw new DataException("[TSqlDbNamedFactory:write] Brak obiektu zasobu bazodanowego");
        }
        Statement stid = null;
        PreparedStatement ps = null;
        int id = -1;
        try {
            final NamedParameterParser np = new NamedParameterParser(sql);
            ps = dbConnection.prepareStatement(np.getSql());
            bindNamedParams(np.getParameterIndexes(), params, ps);
            ps.executeUpdate();
            // Closing here releases the update statement before the key query; the close in
            // finally is then a no-op under JDBC.
            ps.close();
            if (id_sql.length() > 0) {
                stid = dbConnection.createStatement();
                final ResultSet rs = stid.executeQuery(id_sql);
                if (rs.next()) {
                    // Column 1 is read as a BigDecimal and truncated to int, so a key of 1234
                    // returns 1234.
                    id = rs.getBigDecimal(1).intValue();
                }
                stid.close();
            }
        }
        catch (SQLException eSQL) {
            final String info = buildNamedSqlInfo(sql, params);
            throw new DataException("[TSqlDbNamedFactory:write] " + dbConnection.getDescription() + "Błąd zapisu do bazy danych, Info: " + info, eSQL);
        }
        catch (Exception e) {
            final String info = buildNamedSqlInfo(sql, params);
            throw new DataException("[TSqlDbNamedFactory:write]" + dbConnection.getDescription() + " Błąd zapisu do bazy danych, Info: " + info, e);
        }
        finally {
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
    
    /**
     * Runs one named update and returns the row count reported by executeUpdate, for example 3
     * when three rows match. On failure nothing is returned; a DataException is thrown instead.
     */
    public static int writeUpdateNamed(final DatabaseConnection dbConnection, final String sql, final ArrayList params, final boolean closeConnection) throws DataException {
        if (dbConnection == null) {
            throw new DataException("[TSqlDbNamedFactory:writeUpdate] Brak obiektu zasobu bazodanowego");
        }
        Statement stid = null;
        PreparedStatement ps = null;
        int rowsUpdated = 0;
        try {
            final NamedParameterParser np = new NamedParameterParser(sql);
            ps = dbConnection.prepareStatement(np.getSql());
            bindNamedParams(np.getParameterIndexes(), params, ps);
            rowsUpdated = ps.executeUpdate();
            ps.close();
        }
        catch (SQLException eSQL) {
            final String info = buildNamedSqlInfo(sql, params);
            throw new DataException("[TSqlDbNamedFactory:writeUpdate] " + dbConnection.getDescription() + "Błąd zapisu do bazy danych, Info: " + info, eSQL);
        }
        catch (Exception e) {
            final String info = buildNamedSqlInfo(sql, params);
            throw new DataException("[TSqlDbNamedFactory:writeUpdate]" + dbConnection.getDescription() + " Błąd zapisu do bazy danych, Info: " + info, e);
        }
        finally {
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
        return rowsUpdated;
    }
    
    /**
     * Runs the SQL text exactly as given through a plain Statement, with no parameters bound, and
     * then the optional id_sql key query. The error text therefore carries only the SQL, since
     * there is no parameter list to dump.
     */
    public static int writeStaticNamed(final DatabaseConnection dbConnection, final String sql, final String id_sql, final boolean closeConnection) throws DataException {
        if (dbConnection == null) {
            throw new DataException("[TSqlDbNamedFactory:writeStatic] Brak obiektu zasobu bazodanowego");
        }
        Statement stid = null;
        Statement stid2 = null;
        int id = -1;
        try {
            stid2 = dbConnection.createStatement();
            stid2.execute(sql);
            stid2.close();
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
            throw new DataException("[TSqlDbNamedFactory:writeStatic] " + dbConnection.getDescription() + "Błąd zapisu do bazy danych, Info: " + sql, eSQL);
        }
        catch (Exception e) {
            throw new DataException("[TSqlDbNamedFactory:writeStatic]" + dbConnection.getDescription() + " Błąd zapisu do bazy danych, Info: " + sql, e);
        }
        finally {
            try {
                if (stid != null) {
                    stid.close();
                }
                if (stid2 != null) {
                    stid2.close();
                }
            }
            catch (SQLException ex) {}
            if (closeConnection) {
                dbConnection.close();
            }
        }
        return id;
    }
    
    public static ArrayList newNamedParams() {
        return new ArrayList();
    }
    
    /**
     * Builds a one-element list for statements that use a single named int parameter.
     */
    public static ArrayList namedParamList(final String name, final int value) {
        final ArrayList params = new ArrayList();
        params.add(namedParam(name, value));
        return params;
    }
    
    /**
     * The parameter name is lower-cased before the lookup, so the parsed index map must be keyed
     * by lower-case names for any parameter to bind.
     */
    private static void bindNamedParams(final HashMap paramsIndex, final ArrayList params, final PreparedStatement ps) throws SQLException {
        for (int i = 0; i < params.size(); ++i) {
            final Parameter p = (Parameter) params.get(i);
            final ArrayList indexes = (ArrayList) paramsIndex.get(p.getName().toLowerCase());
            // parameters not present in the statement are skipped; a name used twice is bound at each place
            for (int k = 0; indexes != null && k < indexes.size(); ++k) {
                final Integer paramIndex = (Integer) indexes.get(k);
                switch (p.getType()) {
                    case STRING: {
                        if (p.isNull()) {
                            ps.setNull(paramIndex, Types.CHAR);
                        }
                        else {
                            ps.setString(paramIndex, (String)p.getValue());
                        }
                        break;
                    }
                    case INTEGER: {
                        if (p.isNull()) {
                            ps.setNull(paramIndex, Types.INTEGER);
                        }
                        else {
                            ps.setInt(paramIndex, (int)p.getValue());
                        }
                        break;
                    }
                    case NUMBER: {
                        if (p.isNull()) {
                            ps.setNull(paramIndex, Types.BIGINT);
                            break;
                        }
                        DecimalValue v = (DecimalValue)p.getValue();
                        v = v.setScale(4);
                        // whole numbers are bound as int, the rest as BigDecimal
                        if (v.isInteger()) {
                            ps.setInt(paramIndex, v.intValue());
                            break;
                        }
                        ps.setBigDecimal(paramIndex, v.toBigDecimal());
                        break;
                    }
                    case TIMESTAMP: {
                        synchronized (Marker.class) {
                            if (p.isNull()) {
                                ps.setNull(paramIndex, Types.TIMESTAMP);
                            }
                            else {
                                ps.setTimestamp(paramIndex, (Timestamp)p.getValue());
                            }
                        }
                        break;
                    }
                    // Unlike the other cases, this one has no null branch; the bytes from getBytes
                    // are passed straight to setBytes.
                    case VARBINARY: {
                        ps.setBytes(paramIndex, p.getBytes());
                        break;
                    }
                }
            }
        }
    }
    
    /**
     * Same layout as SqlDbFactory.buildSqlInfo, but each entry shows N=name instead of I=index.
     * Any Throwable raised while formatting is caught and a shorter fallback text is returned, so
     * building the message cannot replace the error that is being reported.
     */
    private static String buildNamedSqlInfo(final String sql, final ArrayList params) {
        try {
            String param = "";
            for (int i = 0; i < params.size(); ++i) {
                final Parameter p = (Parameter) params.get(i);
                final String tmp = String.format("|%s=%s;%s=%s;%s=%s|", "N", p.getName(), "T", p.getType().toString(), "V", (p.getValue() == null) ? "null" : p.getValue().toString());
                param += tmp;
            }
            return "Polecenie SQL: " + sql + "  Dane: " + param;
        }
        catch (Throwable th) {
            th.printStackTrace();
            final String msg = th.getLocalizedMessage();
            return "Błędy przy przygotowywaniu InfoSql dla:" + sql + " Throwable msg:" + msg;
        }
    }
    
    /**
     * Returns the table's column names in lower case, collected in a set. Sybase and PostgreSQL
     * read the metadata of an empty query, MySQL reads Information_Schema limited to the current
     * database, and every other dialect queries Information_Schema by table name alone. Because
     * the result is a set, duplicates collapse, for example when the same table name exists in two
     * schemas.
     */
    public static HashSet getColumnNames(final DatabaseConnection dbConnection, final String tableName, final boolean closeConnection) throws DataException {
        final HashSet names = new HashSet();
        if (dbConnection.getDialect() == DatabaseType.SYBASE || dbConnection.getDialect() == DatabaseType.POSTGRESQL) {
            return getJdbcColumnNames(dbConnection, tableName, closeConnection);
        }
        if (dbConnection.getDialect() == DatabaseType.MYSQL) {
            return getMySqlColumnNames(dbConnection, tableName, closeConnection);
        }
        final RecordIterator r = SqlDbFactory.readIterator(dbConnection, "SELECT column_name FROM Information_Schema.Columns WHERE table_name= ?", SqlDbFactory.paramList(tableName), null, closeConnection);
        try {
            // A DbException while reading rows is printed and the names gathered so far are
            // returned, so the set can be partial.
            while (r.hasNext()) {
                names.add(r.next().getString("column_name").toLowerCase());
            }
        }
        catch (DbException e) {
            e.printStackTrace();
        }
        r.close();
        return names;
    }
    
    /**
     * Restricting to table_schema=DATABASE() limits the lookup to the connection's current MySQL
     * database.
     */
    public static HashSet getMySqlColumnNames(final DatabaseConnection dbConnection, final String tableName, final boolean closeConnection) throws DataException {
        final HashSet names = new HashSet();
        final RecordIterator r = SqlDbFactory.readIterator(dbConnection, "SELECT column_name FROM Information_Schema.Columns WHERE table_schema=DATABASE() and table_name= ?", SqlDbFactory.paramList(tableName), null, closeConnection);
        try {
            while (r.hasNext()) {
                names.add(r.next().getString("column_name").toLowerCase());
            }
        }
        catch (DbException e) {
            e.printStackTrace();
        }
        r.close();
        return names;
    }
    
    /**
     * Column labels are read from the ResultSetMetaData of a query that matches no rows. Any
     * SQLException or ClosedConnectionException is rethrown with its own message as a
     * DataException.
     */
    private static HashSet getJdbcColumnNames(final DatabaseConnection dbConnection, final String tableName, final boolean closeConnection) throws DataException {
        final HashSet names = new HashSet();
        // empty result, only the metadata is needed
        final String strSql = "SELECT * FROM " + tableName + " WHERE 1=2";
        ResultSetMetaData rmd = null;
        PreparedStatement ps = null;
        try {
            ps = dbConnection.prepareStatement(strSql);
            final ResultSet rs = ps.executeQuery();
            rmd = rs.getMetaData();
            // JDBC metadata columns are numbered from 1, so position i is read as i + 1; a table
            // with 3 columns reads labels 1, 2 and 3.
            for (int i = 0; i < rmd.getColumnCount(); ++i) {
                final String cName = rmd.getColumnLabel(i + 1);
                names.add(cName.toLowerCase());
            }
        }
        catch (SQLException e) {
            throw new DataException(e.getMessage(), e);
        }
        catch (ClosedConnectionException c) {
            throw new DataException(c.getMessage(), c);
        }
        finally {
            try {
                if (ps != null) {
                    ps.close();
                }
            }
            catch (SQLException ex) {}
            if (closeConnection) {
                dbConnection.close();
            }
        }
        return names;
    }
    
    /**
     * Looks the name up in pg_tables in the public schema only, lower-casing it because PostgreSQL
     * stores unquoted names in lower case. Any Throwable is printed and treated as "not found", so
     * the method never throws. The query itself never closes the connection; only the finally
     * block does, and only when closeConnection is set.
     */
    private static boolean pgTableExists(final String tabelName, final DatabaseConnection dbConnection, final boolean closeConnection) {
        boolean result = false;
        try {
            final String sql = "select * from pg_tables where schemaname='public' and tablename=?";
            final DataRow r = SqlDbFactory.readStructOrNull(dbConnection, sql, SqlDbFactory.paramList(tabelName.toLowerCase()), null, false);
            if (r != null) {
                result = true;
            }
        }
        catch (Throwable e) {
            e.printStackTrace();
        }
        finally {
            if (closeConnection) {
                dbConnection.close();
            }
        }
        return result;
    }
    
    /**
     * Outside PostgreSQL, existence is inferred from whether a one-row select succeeds: result
     * starts as true and becomes false on any DataException. MySQL uses LIMIT 1, and every other
     * dialect uses the "top 1" form.
     */
    public static boolean tableExists(final String tabelName, final DatabaseConnection dbConnection, final boolean closeConnection) {
        boolean result = true;
        String sql = "SELECT top 1 * FROM " + tabelName;
        if (dbConnection.getDialect() == DatabaseType.POSTGRESQL) {
            return pgTableExists(tabelName, dbConnection, closeConnection);
        }
        if (dbConnection.getDialect() == DatabaseType.MYSQL) {
            sql = "SELECT * FROM " + tabelName + " LIMIT 1";
        }
        try {
            SqlDbFactory.readStructOrNull(dbConnection, sql, SqlDbFactory.newParams(), null, false);
            if (closeConnection) {
                dbConnection.close();
            }
        }
        catch (DataException e) {
            if (closeConnection) {
                dbConnection.close();
            }
            result = false;
        }
        return result;
    }
    
    /**
     * Reports whether a function exists by querying each dialect's catalogue. MS SQL Server looks
     * for a type FN object named [dbo].[functionName], PostgreSQL looks in pg_proc, MySQL uses
     * SHOW FUNCTION STATUS with the name lower-cased, and Sybase looks for a type P object in
     * sysobjects. Any lookup error yields false, and any other dialect also yields false.
     */
    public static boolean functionExists(final String functionName, final DatabaseConnection dbConnection, final boolean closeConnection) {
        boolean result = false;
        try {
            if (dbConnection.getDialect() == DatabaseType.MS_SQL_SERVER) {
                final String sql = "if exists(select 1 from dbo.sysobjects where id = OBJECT_ID(?) and [type] = N'FN') " + " select 1 as IsFunction else select 0 as IsFunction";
                try {
                    final DataRow dr = SqlDbFactory.readStructOrNull(dbConnection, sql, SqlDbFactory.paramList("[dbo].[" + functionName + "]"), null, false);
                    if (dr != null && dr.hasColumn("IsFunction")) {
                        try {
                            final Integer ifunc = DbRows.toInteger(dr.getValue("IsFunction"));
                            // The query returns IsFunction as 1 or 0, so only a value of 1 sets
                            // the result.
                            if (ifunc == 1) {
                                result = true;
                            }
                        }
                        catch (DbException ex) {}
                    }
                }
                catch (DataException ex) {}
            }
            else if (dbConnection.getDialect() == DatabaseType.POSTGRESQL) {
                String sql = "select * from pg_proc where proname=?";
                try {
                    final DataRow dr = SqlDbFactory.readStructOrNull(dbConnection, sql, SqlDbFactory.paramList(functionName), null, false);
                    if (dr != null) {
                        result = true;
                    }
                }
                catch (DataException ex) {}
            }
            else if (dbConnection.getDialect() == DatabaseType.MYSQL) {
                String sql = "show function status where name=?";
                try {
                    final DataRow dr = SqlDbFactory.readStructOrNull(dbConnection, sql, SqlDbFactory.paramList(functionName.toLowerCase()), null, false);
                    if (dr != null) {
                        result = true;
                    }
                }
                catch (DataException ex) {}
                try {
                    // After the MySQL lookup, an open transaction on the connection is committed;
                    // a failure here is only printed and does not change the result.
                    if (dbConnection.isInTransaction()) {
                        dbConnection.commit();
                    }
                }
                catch (SQLException e) {
                    e.printStackTrace();
                }
                catch (ClosedConnectionException e) {
                    e.printStackTrace();
                }
            }
            else if (dbConnection.getDialect() == DatabaseType.SYBASE) {
                String sql = "select name from sysobjects where type='P' and name=?";
                try {
                    final DataRow dr = SqlDbFactory.readStructOrNull(dbConnection, sql, SqlDbFactory.paramList(functionName), null, false);
                    if (dr != null) {
                        result = true;
                    }
                }
                catch (DataException ex) {}
            }
        }
        finally {
            if (closeConnection) {
                dbConnection.close();
            }
        }
        return result;
    }
    
    /**
     * Convenience form that never closes the connection.
     */
    public static String limitSql(final DatabaseConnection dbConnection, final int limit, final String sql) {
        return limitSql(dbConnection, limit, false, sql);
    }
    
    /**
     * Adds a row limit to a query according to the dialect. MS SQL Server and Sybase insert "top
     * n" after the first "select ", MySQL and PostgreSQL append " limit n ", and any other dialect
     * returns the SQL unchanged. The connection is consulted only for its dialect, and it is
     * closed afterwards when requested.
     */
    public static String limitSql(final DatabaseConnection dbConnection, final int limit, final boolean closeConnection, final String sql) {
        try {
            String result = "";
            if (dbConnection.getDialect() == DatabaseType.MS_SQL_SERVER || dbConnection.getDialect() == DatabaseType.SYBASE) {
                // insert "top n" right after the first "select "
                final int pos = sql.toLowerCase().indexOf("select ");
                // The match needs a space after "select", so text such as "select\n" is not found
                // and the SQL is returned unchanged. With "SELECT a FROM t" and limit 5, pos is 0
                // and pos + 7 covers "SELECT ", which gives "SELECT  top 5 a FROM t".
                if (pos >= 0) {
                    result = sql.substring(0, pos + 7);
                    result = result + " top " + Integer.toString(limit) + " ";
                    result += sql.substring(pos + 7);
                }
                else {
                    result = sql;
                }
            }
            else if (dbConnection.getDialect() == DatabaseType.MYSQL || dbConnection.getDialect() == DatabaseType.POSTGRESQL) {
                result = sql + " limit " + Integer.toString(limit) + " ";
            }
            else {
                result = sql;
            }
            return result;
        }
        finally {
            if (closeConnection) {
                dbConnection.close();
            }
        }
    }
}
