/*
 * Maps a row of the BazyDanych table to named fields and looks rows up by DbId or by serial
 * number. The optional PclsId field is added only after checkPclsid has found that column, so that
 * check must come before construction. Both finders return null when no row matches and, when
 * canClose is true, close the connection whether or not the query fails.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

public class DatabaseInfo extends DbEntity implements Cloneable {
    private static boolean hasPclsid = false;

    private String[] keyFields = new String[]{"DbId"};
    private String tableName = "BazyDanych";

    /**
     * Errors while reading column names are printed and swallowed, leaving the flag unchanged. The
     * connection is closed in the finally block when silent is true.
     */
    public static void checkPclsid(DatabaseConnection conn, boolean silent) {
        try {
            HashSet<String> columns = SqlDbNamedFactory.getColumnNames(conn, "BazyDanych", false);
            if (columns.contains("pclsid")) {
                hasPclsid = true;
            }
        } catch (DbException e) {
            e.printStackTrace();
        } finally {
            if (silent) {
                conn.close();
            }
        }
    }

    public DatabaseInfo() {
        loadFields(new EmptyDataRow());
    }

    public DatabaseInfo(DataRow row) {
        loadFields(row);
    }

    public Integer getDbId() { return getInteger("DbId"); }
    public String getSerialNumber() { return getStringValue("NrSeryjny"); }
    public Integer getRdbmsId() { return getInteger("RdbmsId"); }
    public Integer getActive() {return getInteger("Aktywny");}

    private void loadFields(DataRow row) {
        fields = new HashMap();
        addIntField("DbId", row);
        addIntField("TaskAgent", row);
        addStringField("NrSeryjny", row);
        addStringField("HasloScs", row);
        addIntField("RdbmsId", row);
        addDateField("ZmianaSerial", row);
        addIntField("Aktywny", row);
        addDateField("Aktywowany", row);
        addIntField("ScsId", row);
        addIntField("AppsId", row);
        addStringField("Nazwa", row, true);
        addIntField("KlientId", row);
        if (hasPclsid)
            addIntField("PclsId", row);
        afterFieldsDefined();
    }

    public static DatabaseInfo findByDbId(DatabaseConnection conn, int dbId, boolean canClose) {
        DatabaseInfo entity = null;
        try {
            // DbId is bound as the named parameter :dDbId instead of being concatenated into the
            // SQL.
            String query = "select * from BazyDanych where DbId = :dDbId";
            ArrayList params = SqlDbNamedFactory.newNamedParams();
            params.add(SqlDbNamedFactory.namedParam("dDbId", dbId));
            DataRow row = SqlDbNamedFactory.readStructOrNullNamed(conn, query, params, null, false);
            if (row != null) {
                entity = new DatabaseInfo(row);
            }
        } catch (Throwable e) {
            // Any failure, including a runtime exception, is wrapped in a new checked Exception
            // that carries the original as its cause, and is thrown from a method that declares
            // none.
            throw sneakyThrow(new Exception(e.getMessage(), e));
        } finally {
            if (canClose) {
                conn.close();
            }
        }
        return entity;
    }

    public static DatabaseInfo findBySerialNumber(DatabaseConnection conn, String serialNumber, boolean canClose) {
        DatabaseInfo entity = null;
        try {
            // Several rows may share a serial number, and the descending order puts the one with
            // the highest DbId first.
            String query = "select * from BazyDanych where NrSeryjny = :dNrSeryjny order by DbId desc";
            ArrayList params = SqlDbNamedFactory.newNamedParams();
            params.add(SqlDbNamedFactory.namedParam("dNrSeryjny", serialNumber));
            DataRow row = SqlDbNamedFactory.readStructOrNullNamed(conn, query, params, null, false);
            if (row != null) {
                entity = new DatabaseInfo(row);
            }
        } catch (Throwable e) {
            throw sneakyThrow(new Exception(e.getMessage(), e));
        } finally {
            if (canClose) {
                conn.close();
            }
        }
        return entity;
    }

    public Object clone(){
        DatabaseInfo copy = new DatabaseInfo();
        super.copyFieldsTo(copy.fields);
        return copy;
    }

    // przekazuje wyjatek dalej bez deklarowania go w sygnaturze
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at each call site, so the cast passes a checked
        // exception without a compile error. The method never returns, and callers put throw
        // before it only to satisfy flow analysis.
        throw (T) thrown;
    }
}
