/*
 * Maps rows of the KontoLoj table to DbEntity field maps, with lookups by id, by central id, by
 * contractor, and by card code through a join with KartaLoj. save compares the Stan stored in the
 * database with the entity's Stan, and when they differ it passes ZmianaStanu as a change field
 * next to Zmiana. findIdByCentralAccount and findByCard declare DataException and DbException and
 * rethrow them as they are, while save turns every failure into a DataException. Each method that
 * takes closeConn closes the connection in finally, except ensureSchema, which passes the flag on.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;

public class LedgerAccount extends DbEntity implements Cloneable {
    /**
     * Static, and written only by checkTableExists.
     */
    private static boolean tableExists = false;
    private String[] keyFields = { "KontoId" };
    /**
     * Default change fields; save swaps in Zmiana plus ZmianaStanu when Stan has changed.
     */
    private String[] changeFields = { "Zmiana" };
    private String tableName = "KontoLoj";

    public static void checkTableExists(DatabaseConnection conn, boolean closeConn) {
        try {
            // There is no catch, so a failure propagates once the finally block has closed the
            // connection when asked.
            tableExists = SqlDbNamedFactory.tableExists("KontoLoj", conn, false);
        } finally {
            if (closeConn) {
                conn.close();
            }
        }
    }

    public static boolean ensureSchema(DatabaseConnection conn, boolean closeConn) {
        // The result comes entirely from VersionSupport.hasUpgrade121, which also receives
        // closeConn.
        return VersionSupport.hasUpgrade121(conn, closeConn);
    }

    public LedgerAccount() {
        this.loadFrom(new EmptyDataRow());
    }

    public LedgerAccount(DataRow row) {
        this.loadFrom(row);
    }

    public void setKontoId(Integer kontoId) {
        this.setValue("KontoId", kontoId);
    }

    public Integer getKontoId() {
        return this.getInteger("KontoId");
    }

    public void setKontrId(Integer kontrId) {
        this.setValue("KontrId", kontrId);
    }

    public Integer getKontrId() {
        return this.getInteger("KontrId");
    }

    public void setActive(int aktywne) {
        this.setValue("Aktywne", Integer.valueOf(aktywne));
    }

    public int getActive() {
        return this.getInteger("Aktywne");
    }

    public void setName(String nazwa) {
        this.setValue("Nazwa", nazwa);
    }

    public String getName() {
        return this.getStringValue("Nazwa");
    }

    public void setStanPocz(DecimalValue stanPocz) {
        this.setValue("StanPocz", stanPocz);
    }

    public DecimalValue getStanPocz() {
        return this.getDecimalValue("StanPocz");
    }

    public void setStan(DecimalValue stan) {
        this.setValue("Stan", stan);
    }

    public DecimalValue getStan() {
        return this.getDecimalValue("Stan");
    }

    public void setCentrKontoId(Integer centrKontoId) {
        this.setValue("CentrKontoId", centrKontoId);
    }

    public Integer getCentrKontoId() {
        return this.getInteger("CentrKontoId");
    }

    private void loadFrom(DataRow src) {
        // Every column is always defined, with StanPocz and Stan as decimals and ZmianaStanu and
        // Zmiana as dates.
        this.fields = new HashMap();
        this.addIntField("KontoId", src);
        this.addIntField("KontrId", src);
        this.addIntField("TypKonta", src);
        this.addIntField("Aktywne", src);
        this.addStringField("Nazwa", src);
        this.addDecimalField("StanPocz", src);
        this.addDecimalField("Stan", src);
        this.addDateField("ZmianaStanu", src);
        this.addDateField("Zmiana", src);
        this.addIntField("CentrKontoId", src);
        super.afterFieldsDefined();
    }

    public static Integer findIdByCentralAccount(DatabaseConnection conn, Integer centralId, boolean closeConn) throws DataException, DbException {
        Integer result = null;
        try {
            String query = "select * from KontoLoj where CentrKontoId = :dCentrKontoId";
            ArrayList params = SqlDbNamedFactory.newNamedParams();
            params.add(SqlDbNamedFactory.namedParam("dCentrKontoId", centralId));
            DataRow row = SqlDbNamedFactory.readStructOrNullNamed(conn, query, params, null, false);
            if (row != null) {
                result = DbRows.toInteger(row.getValue("KontoId"));
            }
        } catch (DataException e) {
            throw e;
        } catch (DbException e) {
            throw e;
        } finally {
            if (closeConn) {
                conn.close();
            }
        }
        return result;
    }

    public static LedgerAccount findByCard(DatabaseConnection conn, String cardCode, Integer kontrId, boolean onlyActive, boolean closeConn) throws DataException, DbException {
        LedgerAccount result = null;
        try {
            // Joins each card to its account by KontoId and filters on the card code; the optional
            // conditions below are appended to this string, which already ends in a space.
            String query = "select KL.* from KontoLoj KL join KartaLoj KR on (KR.KontoId=KL.KontoId) where KR.KodKarty = :dKod ";
            // Example: with onlyActive true and kontrId 4 the query ends "KR.KodKarty = :dKod  and
            // KL.Aktywne = 1 and KL.KontrId=:dKontrId" and binds dKod and dKontrId.
            if (onlyActive) {
                query = query + " and KL.Aktywne = 1";
            }
            ArrayList params = SqlDbNamedFactory.newNamedParams();
            params.add(SqlDbNamedFactory.namedParam("dKod", cardCode));
            // A null kontrId adds neither the condition nor the parameter, so accounts of any
            // contractor can match.
            if (kontrId != null) {
                query = query + " and KL.KontrId=:dKontrId";
                params.add(SqlDbNamedFactory.namedParam("dKontrId", kontrId));
            }
            RecordIterator iter = SqlDbNamedFactory.readIteratorNamed(conn, query, params, null, false);
            try {
                // Only the first returned row is read, even when several accounts match.
                if (iter.hasNext()) {
                    DataRow row = iter.next();
                    result = new LedgerAccount(row);
                }
            } finally {
                // The iterator is closed first, before the outer finally may close the connection.
                iter.close();
            }
        } catch (DataException de) {
            throw de;
        } catch (DbException dbe) {
            throw dbe;
        } finally {
            if (closeConn) {
                conn.close();
            }
        }
        return result;
    }

    public void save(boolean mayExist, DatabaseConnection conn, boolean closeConn) throws DataException {
        try {
            if (mayExist) {
                // Binds :dKontoId for the existence query and supplies the values for the update.
                ArrayList updateParams = this.buildParams(true);
                String existsQuery = "select KontoId, Stan from " + this.tableName + " where KontoId = :dKontoId";
                boolean exists = false;
                // Stays the stored balance used in the comparison when the row lacks Stan or holds
                // null there.
                DecimalValue stan = DecimalUtils.DEFAULT_VALUE;

                // A null KontoId skips the lookup and leads to an insert.
                if (this.getKontoId() != null) {
                    DataRow existingRow = SqlDbNamedFactory.readStructOrNullNamed(conn, existsQuery, updateParams, null, false);
                    if (existingRow != null) {
                        if (existingRow.hasColumn("Stan") && existingRow.getValue("Stan") != null) {
                            stan = DecimalUtils.fromBigDecimal(existingRow.getBigDecimal("Stan"));
                        }
                        exists = true;
                    }
                }

                if (exists) {
                    String[] fieldsToUpdate = this.changeFields;
                    // Example: stored Stan 10.00 and entity Stan 12.50 compare as non-zero, so
                    // ZmianaStanu is passed along with Zmiana; equal values keep the Zmiana-only
                    // array.
                    if (stan.compareTo(this.getStan()) != 0) {
                        fieldsToUpdate = new String[] { "Zmiana", "ZmianaStanu" };
                    }
                    String updateSql = this.buildUpdateSql(true, this.tableName, this.keyFields, fieldsToUpdate);
                    SqlDbNamedFactory.writeNamed(conn, updateSql, updateParams, "", false);
                } else {
                    String insertPrefix = "";
                    // The key-field prefix is added only for the MS SQL Server dialect.
                    if (conn.getDialect() == DatabaseType.MS_SQL_SERVER) {
                        insertPrefix = this.buildInsertPrefix(this.tableName, this.keyFields, true);
                    }
                    String insertSql = insertPrefix + this.buildInsertSql(this.tableName, this.changeFields, this.keyFields);
                    int newId = SqlDbNamedFactory.writeNamed(conn, insertSql, this.buildParams(false), conn.getIdentitySql(), false);
                    // A result of -1 is ignored; any other id fills KontoId only when it was null.
                    if (newId != -1 && this.getKontoId() == null) {
                        this.setKontoId(Integer.valueOf(newId));
                    }
                }
            } else {
                // With mayExist false the insert runs without a lookup and without any Stan
                // comparison.
                String insertPrefix = "";
                if (conn.getDialect() == DatabaseType.MS_SQL_SERVER) {
                    insertPrefix = this.buildInsertPrefix(this.tableName, this.keyFields, true);
                }
                String insertSql = insertPrefix + this.buildInsertSql(this.tableName, this.changeFields, this.keyFields);
                int newId = SqlDbNamedFactory.writeNamed(conn, insertSql, this.buildParams(false), conn.getIdentitySql(), false);
                if (newId != -1 && this.getKontoId() == null) {
                    this.setKontoId(Integer.valueOf(newId));
                }
            }
            this.markSaved();
        } catch (Throwable ex) {
            // Every failure, a DataException included, is wrapped in a new DataException that
            // keeps the message and cause; markSaved has been skipped by then.
            throw new DataException(ex.getMessage(), ex);
        } finally {
            if (closeConn) {
                conn.close();
            }
        }
    }

    @Override
    public Object clone() {
        LedgerAccount copy = new LedgerAccount();
        super.copyFieldsTo(copy.fields);
        return copy;
    }

    public static LedgerAccount findById(DatabaseConnection conn, int id, boolean closeConn) {
        try {
            try {
                String query = "select * from KontoLoj where KontoId = :dKontoId";
                ArrayList params = SqlDbNamedFactory.newNamedParams();
                params.add(SqlDbNamedFactory.namedParam("dKontoId", id));
                DataRow row = SqlDbNamedFactory.readStructOrNullNamed(conn, query, params, null, false);
                // A missing row gives null rather than an exception.
                if (row == null) {
                    return null;
                }
                return new LedgerAccount(row);
            } catch (DataException ex) {
                throw new Exception(ex.getMessage(), ex);
            } finally {
                if (closeConn) {
                    conn.close();
                }
            }
        } catch (Throwable throwable) {
            throw rethrowUnchecked(throwable);
        }
    }

    public static ArrayList findAllByContractor(DatabaseConnection conn, int kontrId, boolean onlyActive, boolean closeConn) {
        try {
            // Returned even when nothing matches, so callers get an empty list, not null.
            ArrayList results = new ArrayList();
            try {
                String query = "select * from KontoLoj where KontrId = :dKontrId order by KontoId";
                // onlyActive swaps in the query with Aktywne = 1; both versions order by KontoId,
                // so the list comes back in ascending id order.
                if (onlyActive) {
                    query = "select * from KontoLoj where KontrId = :dKontrId and Aktywne = 1 order by KontoId";
                }
                ArrayList params = SqlDbNamedFactory.newNamedParams();
                params.add(SqlDbNamedFactory.namedParam("dKontrId", kontrId));
                RecordIterator iter = SqlDbNamedFactory.readIteratorNamed(conn, query, params, null, false);
                try {
                    while (iter.hasNext()) {
                        DataRow row = iter.next();
                        results.add(new LedgerAccount(row));
                    }
                } finally {
                    // The iterator is closed before the connection may be closed in the outer
                    // finally.
                    iter.close();
                }
            } catch (DataException ex) {
                throw new Exception(ex.getMessage(), ex);
            } finally {
                if (closeConn) {
                    conn.close();
                }
            }
            return results;
        } catch (Throwable throwable) {
            throw rethrowUnchecked(throwable);
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // The erased cast lets the original throwable propagate unchanged.
        throw (T) thrown;
    }
}
