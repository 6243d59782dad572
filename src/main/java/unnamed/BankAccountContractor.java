/*
 * Maps rows of the KontoBankoweKontr table, whose accounts belong to a contractor through KontrId,
 * to DbEntity field maps. Static helpers return a KBKId by central id or by number, and
 * clearDefaultExcept sets Domyslne to 0 on every other account of one contractor that has it at 1.
 * Unlike BankAccount, every column here, CentrKBKId included, is always defined, and save passes
 * no change fields. Each method that takes closeConn closes the passed connection in finally when
 * the flag is true.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;

public class BankAccountContractor extends DbEntity implements Cloneable {
    /**
     * Set by checkTableExists and shared by all instances; it stays false until that runs, and
     * when that check fails.
     */
    private static boolean tableExists = false;
    private String[] keyFields = { "KBKId" };
    /**
     * Empty, so save hands no change fields to either the update or the insert builder.
     */
    private String[] changeFields = new String[0];
    private String tableName = "KontoBankoweKontr";

    public static Integer findIdByCentralAccountContr(DatabaseConnection conn, Integer centralId, boolean closeConn) {
        try {
            Integer result = null;

            try {
                // Only KBKId is read from the matched row; with no match the method returns null.
                String query = "select * from KontoBankoweKontr where CentrKBKId = :dCentrKBKId";
                ArrayList params = SqlDbNamedFactory.newNamedParams();
                params.add(SqlDbNamedFactory.namedParam("dCentrKBKId", centralId));
                DataRow row = SqlDbNamedFactory.readStructOrNullNamed(conn, query, params, null, false);
                if (row != null) {
                    result = row.getInteger("KBKId");
                }
            } catch (Throwable ex) {
                // Failures are rewrapped in a checked Exception that keeps the cause, then
                // rethrown unchanged through rethrowUnchecked.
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

    public static Integer findIdByNumber(DatabaseConnection conn, String number, boolean closeConn) {
        try {
            Integer result = null;

            try {
                String query = "select * from KontoBankoweKontr where Numer = :dNumer";
                ArrayList params = SqlDbNamedFactory.newNamedParams();
                params.add(SqlDbNamedFactory.namedParam("dNumer", number));
                DataRow row = SqlDbNamedFactory.readStructOrNullNamed(conn, query, params, null, false);
                if (row != null) {
                    result = row.getInteger("KBKId");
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

    public static void clearDefaultExcept(DatabaseConnection conn, int kontrId, int exceptKBKId, boolean closeConn) {
        try {
            try {
                // Example: contractor 7 with accounts 3, 5 and 9 all at Domyslne=1 and exceptKBKId
                // 5 leaves only account 5 at 1; rows already at 0 match no condition and are not
                // written.
                String query = "update KontoBankoweKontr set Domyslne=0 where KontrId=:dKontrId and KBKId<>:dKBKId and Domyslne=1";
                ArrayList params = SqlDbNamedFactory.newNamedParams();
                params.add(SqlDbNamedFactory.namedParam("dKontrId", kontrId));
                params.add(SqlDbNamedFactory.namedParam("dKBKId", exceptKBKId));
                SqlDbNamedFactory.writeNamed(conn, query, params, "", false);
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

    public static void checkTableExists(DatabaseConnection conn, boolean closeConn) {
        try {
            tableExists = SqlDbNamedFactory.tableExists("KontoBankoweKontr", conn, closeConn);
        } catch (Throwable ex) {
            // A failure is printed and swallowed, leaving tableExists at its earlier value.
            ex.printStackTrace();
        } finally {
            if (closeConn) {
                conn.close();
            }
        }
    }

    public BankAccountContractor() {
        this.loadFrom(new EmptyDataRow());
    }

    public BankAccountContractor(DataRow row) {
        this.loadFrom(row);
    }

    public void setKBKId(Integer kbkId) {
        this.setValue("KBKId", kbkId);
    }

    public Integer getKBKId() {
        return this.getInteger("KBKId");
    }

    public String getNumer() {
        return this.getStringValue("Numer");
    }

    public Integer getDomyslne() {
        return this.getInteger("Domyslne");
    }

    public void setKontrId(Integer kontrId) {
        this.setValue("KontrId", kontrId);
    }

    public void setBankId(Integer bankId) {
        this.setValue("BankId", bankId);
    }

    public void setWalId(Integer walId) {
        this.setValue("WalId", walId);
    }

    public void setPowKBKId(Integer powKBKId) {
        this.setValue("PowKBKId", powKBKId);
    }

    public Integer getPowKBKId() {
        return this.getInteger("PowKBKId");
    }

    public void setCentrKBKId(Integer centrKBKId) {
        // There is no column-flag guard, unlike BankAccount.setCentrKBId, because loadFrom always
        // defines CentrKBKId.
        this.setValue("CentrKBKId", centrKBKId);
    }

    private void loadFrom(DataRow src) {
        // The field map is rebuilt from scratch, and every column is defined before
        // afterFieldsDefined runs.
        this.fields = new HashMap();
        this.addIntField("KBKId", src);
        this.addStringField("Nazwa", src);
        this.addStringField("Numer", src);
        this.addIntField("Domyslne", src, false);
        this.addIntField("Typ", src, false);
        this.addIntField("KontrId", src);
        this.addIntField("BankId", src);
        this.addIntField("WalId", src, false);
        this.addIntField("PowKBKId", src);
        this.addIntField("WykazVat", src);
        this.addIntField("Aktywne", src, false);
        this.addIntField("CentrKBKId", src);
        super.afterFieldsDefined();
    }

    public void save(boolean mayExist, DatabaseConnection conn, boolean closeConn) throws DataException {
        try {
            if (mayExist) {
                // The same list binds :dKBKId in the existence query and supplies the values for
                // the update.
                ArrayList updateParams = this.buildParams(true);
                String existsQuery = "select KBKId from KontoBankoweKontr where KBKId = :dKBKId";
                // The lookup runs whatever KBKId holds; when no row is found, control goes to the
                // insert branch.
                DataRow existingRow = SqlDbNamedFactory.readStructOrNullNamed(conn, existsQuery, updateParams, null, false);
                boolean exists = (existingRow != null);

                if (exists) {
                    String updateSql = this.buildUpdateSql(true, this.tableName, this.keyFields, this.changeFields);
                    SqlDbNamedFactory.writeNamed(conn, updateSql, updateParams, "", false);
                } else {
                    String insertPrefix = "";
                    // The key-field prefix is added only for the MS SQL Server dialect.
                    if (conn.getDialect() == DatabaseType.MS_SQL_SERVER) {
                        insertPrefix = this.buildInsertPrefix(this.tableName, this.keyFields, true);
                    }
                    String insertSql = insertPrefix + this.buildInsertSql(this.tableName, this.changeFields, this.keyFields);
                    int newId = SqlDbNamedFactory.writeNamed(conn, insertSql, this.buildParams(false), conn.getIdentitySql(), false);
                    // A result of -1 is ignored; any other id fills KBKId only when it was null,
                    // so an id set by the caller is kept.
                    if (newId != -1 && this.getKBKId() == null) {
                        this.setKBKId(Integer.valueOf(newId));
                    }
                }
            } else {
                // With mayExist false the row is inserted directly, without checking for an
                // existing one.
                String insertPrefix = "";
                if (conn.getDialect() == DatabaseType.MS_SQL_SERVER) {
                    insertPrefix = this.buildInsertPrefix(this.tableName, this.keyFields, true);
                }
                String insertSql = insertPrefix + this.buildInsertSql(this.tableName, this.changeFields, this.keyFields);
                int newId = SqlDbNamedFactory.writeNamed(conn, insertSql, this.buildParams(false), conn.getIdentitySql(), false);
                if (newId != -1 && this.getKBKId() == null) {
                    this.setKBKId(Integer.valueOf(newId));
                }
            }
            // Runs only after a successful write; on failure the finally block still closes the
            // connection when asked.
            this.markSaved();
        } finally {
            if (closeConn) {
                conn.close();
            }
        }
    }

    @Override
    public Object clone() {
        // The copy starts with its own field map from the no-argument constructor, which
        // copyFieldsTo then fills.
        BankAccountContractor copy = new BankAccountContractor();
        super.copyFieldsTo(copy.fields);
        return copy;
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // The erased cast lets the original throwable propagate unchanged, whether it is checked
        // or not.
        throw (T) thrown;
    }
}
