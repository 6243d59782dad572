/*
 * Reads and writes rows of the KontoBankowe table as DbEntity field maps. Static lookups return a
 * KBId by central id or by account number, or a whole entity by KBId, and deactivateUnlinked
 * switches off every active row that has no CentrKBId. loadColumnFlags fills static flags shared
 * by all instances, and it has to run before entities are built or saved: loadFrom adds the
 * CentrKBId and KBIdOplat fields only when those flags are set, and otherwise their setters do
 * nothing and the getter returns null. Each method that takes closeConn closes the passed
 * connection in a finally block when the flag is true, on success and on failure.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

public class BankAccount extends DbEntity implements Cloneable {
    /**
     * Static, so one result is shared by all instances; it stays false until loadColumnFlags runs.
     */
    private static boolean tableExists = false;
    /**
     * Only ever set to true by loadColumnFlags and never reset, so a later call against a database
     * without the column keeps an earlier true.
     */
    private static boolean hasCentrKBIdColumn = false;
    private static boolean hasKBIdOplatColumn = false;
    private String[] keyFields = { "KBId" };
    /**
     * Passed, with keyFields, to both the update and the insert builders in save.
     */
    private String[] changeFields = { "Zmiana" };
    private String tableName = "KontoBankowe";

    public static Integer findIdByCentralAccount(DatabaseConnection conn, Integer centralId, boolean closeConn) {
        try {
            Integer result = null;

            try {
                // Only KBId is taken from the matched row; with no match the result stays null.
                String query = "select * from KontoBankowe where CentrKBId = :dCentrKBId";
                ArrayList params = SqlDbNamedFactory.newNamedParams();
                params.add(SqlDbNamedFactory.namedParam("dCentrKBId", centralId));
                DataRow row = SqlDbNamedFactory.readStructOrNullNamed(conn, query, params, null, false);
                if (row != null) {
                    result = row.getInteger("KBId");
                }
            } catch (Throwable ex) {
                // Any failure is wrapped in a checked Exception that keeps the message and cause,
                // then passed through rethrowUnchecked by the outer catch, so callers receive it
                // without a throws clause.
                throw new Exception(ex.getMessage(), ex);
            } finally {
                // Runs after the read and also after a failure, so with closeConn true the
                // connection is closed on every path.
                if (closeConn) {
                    conn.close();
                }
            }

            return result;
        } catch (Throwable throwable) {
            throw rethrowUnchecked(throwable);
        }
    }

    public static Integer findIdByNumber(DatabaseConnection conn, String number, boolean closeConn) {
        try {
            Integer result = null;

            try {
                String query = "select * from KontoBankowe where Numer = :dNumer";
                ArrayList params = SqlDbNamedFactory.newNamedParams();
                params.add(SqlDbNamedFactory.namedParam("dNumer", number));
                DataRow row = SqlDbNamedFactory.readStructOrNullNamed(conn, query, params, null, false);
                if (row != null) {
                    result = row.getInteger("KBId");
                }
            } catch (Throwable ex) {
                throw new Exception(ex.getMessage(), ex);
            } finally {
                if (closeConn) {
                    conn.close();
                }
            }

            return result;
        } catch (Throwable throwable) {
            throw rethrowUnchecked(throwable);
        }
    }

    public static void deactivateUnlinked(DatabaseConnection conn, boolean closeConn) {
        try {
            try {
                // Touches only rows that are active and have no central link; rows already
                // inactive keep their old Zmiana, while changed rows get the database's current
                // time from getdate().
                SqlDbNamedFactory.writeStaticNamed(conn,
                    "update KontoBankowe set Aktywne = 0, Zmiana = getdate() where Aktywne = 1 and CentrKBId is null",
                    "", false);
            } catch (Throwable ex) {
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

    public static boolean getTableExists() {
        return tableExists;
    }

    public static void loadColumnFlags(DatabaseConnection conn, boolean closeConn) {
        try {
            // Both lookups pass false, so only the finally block below decides whether the
            // connection is closed.
            tableExists = SqlDbNamedFactory.tableExists("KontoBankowe", conn, false);
            HashSet columnNames = SqlDbNamedFactory.getColumnNames(conn, "KontoBankowe", false);
            // The set is probed with lower-case names, so a column reported in other casing would
            // leave its flag false.
            if (columnNames.contains("centrkbid")) {
                hasCentrKBIdColumn = true;
            }
            if (columnNames.contains("kbidoplat")) {
                hasKBIdOplatColumn = true;
            }
        } catch (Throwable ex) {
            // Failures are printed and swallowed, so the caller gets no exception and any flag not
            // yet updated keeps its previous value.
            ex.printStackTrace();
        } finally {
            if (closeConn) {
                conn.close();
            }
        }
    }

    public static BankAccount findById(DatabaseConnection conn, int id, boolean closeConn) {
        try {
            BankAccount result = null;

            try {
                String query = "select * from KontoBankowe where KBId = :dKBId";
                ArrayList params = SqlDbNamedFactory.newNamedParams();
                params.add(SqlDbNamedFactory.namedParam("dKBId", id));
                DataRow row = SqlDbNamedFactory.readStructOrNullNamed(conn, query, params, null, false);
                if (row != null) {
                    // The row goes through loadFrom, so which optional columns the entity takes
                    // depends on the static flags at this moment.
                    result = new BankAccount(row);
                }
            } catch (Throwable ex) {
                throw new Exception(ex.getMessage(), ex);
            } finally {
                if (closeConn) {
                    conn.close();
                }
            }

            return result;
        } catch (Throwable throwable) {
            throw rethrowUnchecked(throwable);
        }
    }

    public BankAccount() {
        // Builds the same field set as a loaded row, from an EmptyDataRow instead of a database
        // row.
        this.loadFrom(new EmptyDataRow());
    }

    public BankAccount(DataRow row) {
        this.loadFrom(row);
    }

    public void setKBId(Integer kbId) {
        this.setValue("KBId", kbId);
    }

    public Integer getKBId() {
        return this.getInteger("KBId");
    }

    public String getNumer() {
        return this.getStringValue("Numer");
    }

    public Integer getDomyslne() {
        return this.getInteger("Domyslne");
    }

    public void setBankId(Integer bankId) {
        this.setValue("BankId", bankId);
    }

    public Integer getBankId() {
        return this.getInteger("BankId");
    }

    public void setWalId(Integer walId) {
        this.setValue("WalId", walId);
    }

    public Integer getWalId() {
        return this.getInteger("WalId");
    }

    public void setPowKBId(Integer powKBId) {
        this.setValue("PowKBId", powKBId);
    }

    public Integer getPowKBId() {
        return this.getInteger("PowKBId");
    }

    public void setMagId(Integer magId) {
        this.setValue("MagId", magId);
    }

    public Integer getMagId() {
        return this.getInteger("MagId");
    }

    public void setCentrKBId(Integer centrKBId) {
        // Without the column the value is dropped silently, because loadFrom never defined the
        // field.
        if (!hasCentrKBIdColumn) {
            return;
        }
        this.setValue("CentrKBId", centrKBId);
    }

    public void setKBIdOplat(Integer kbIdOplat) {
        if (!hasKBIdOplatColumn) {
            return;
        }
        this.setValue("KBIdOplat", kbIdOplat);
    }

    public Integer getKBIdOplat() {
        // A missing column gives null, just like a null stored value, so callers cannot tell the
        // two cases apart.
        if (!hasKBIdOplatColumn) {
            return null;
        }
        return this.getInteger("KBIdOplat");
    }

    private void loadFrom(DataRow src) {
        // Replaces the whole field map, so loadFrom must run before any setValue call;
        // afterFieldsDefined is called only once every field has been added.
        this.fields = new HashMap();
        this.addIntField("KBId", src);
        this.addStringField("Nazwa", src);
        this.addStringField("Numer", src);
        this.addIntField("Domyslne", src, false);
        this.addIntField("Typ", src, false);
        this.addStringField("Sufix", src);
        this.addIntField("BankId", src, false);
        this.addIntField("WalId", src, false);
        this.addIntField("PowKBId", src);
        this.addIntField("MagId", src);
        this.addIntField("Aktywne", src, false);
        this.addDateField("Zmiana", src);
        // The optional columns are added only when loadColumnFlags found them, so the field map
        // follows what that check reported.
        if (hasCentrKBIdColumn) {
            this.addIntField("CentrKBId", src);
        }
        if (hasKBIdOplatColumn) {
            this.addIntField("KBIdOplat", src);
        }
        super.afterFieldsDefined();
    }

    public void save(boolean mayExist, DatabaseConnection conn, boolean closeConn) throws DataException {
        try {
            if (mayExist) {
                // One parameter list serves both the existence lookup, which binds :dKBId from it,
                // and the update.
                ArrayList updateParams = this.buildParams(true);
                String existsQuery = "select KBId from KontoBankowe where KBId = :dKBId";
                boolean exists = false;

                // A null KBId skips the lookup and goes straight to the insert, so no query runs
                // with a null key.
                if (this.getKBId() != null) {
                    DataRow existingRow = SqlDbNamedFactory.readStructOrNullNamed(conn, existsQuery, updateParams, null, false);
                    exists = (existingRow != null);
                }

                if (exists) {
                    String updateSql = this.buildUpdateSql(true, this.tableName, this.keyFields, this.changeFields);
                    SqlDbNamedFactory.writeNamed(conn, updateSql, updateParams, "", false);
                } else {
                    String insertPrefix = "";
                    // Only the MS SQL Server dialect gets a prefix built from the key fields;
                    // other dialects run the plain insert.
                    if (conn.getDialect() == DatabaseType.MS_SQL_SERVER) {
                        insertPrefix = this.buildInsertPrefix(this.tableName, this.keyFields, true);
                    }
                    String insertSql = insertPrefix + this.buildInsertSql(this.tableName, this.changeFields, this.keyFields);
                    int newId = SqlDbNamedFactory.writeNamed(conn, insertSql, this.buildParams(false), conn.getIdentitySql(), false);
                    // A result of -1 is ignored; any other value becomes the KBId only when none
                    // was set, so a KBId chosen by the caller is kept.
                    if (newId != -1 && this.getKBId() == null) {
                        this.setKBId(Integer.valueOf(newId));
                    }
                }
            } else {
                // With mayExist false the insert runs without a lookup, so an existing KBId is not
                // checked first.
                String insertPrefix = "";
                if (conn.getDialect() == DatabaseType.MS_SQL_SERVER) {
                    insertPrefix = this.buildInsertPrefix(this.tableName, this.keyFields, true);
                }
                String insertSql = insertPrefix + this.buildInsertSql(this.tableName, this.changeFields, this.keyFields);
                int newId = SqlDbNamedFactory.writeNamed(conn, insertSql, this.buildParams(false), conn.getIdentitySql(), false);
                if (newId != -1 && this.getKBId() == null) {
                    this.setKBId(Integer.valueOf(newId));
                }
            }
            // Reached only after a successful write; an exception skips markSaved and goes
            // straight to the finally block.
            this.markSaved();
        } finally {
            if (closeConn) {
                conn.close();
            }
        }
    }

    @Override
    public Object clone() {
        // The copy gets its own field map from the no-argument constructor, and copyFieldsTo then
        // fills it from this entity.
        BankAccount copy = new BankAccount();
        super.copyFieldsTo(copy.fields);
        return copy;
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original throwable propagates unchanged;
        // the RuntimeException return type only lets callers write throw in front of the call.
        throw (T) thrown;
    }
}
