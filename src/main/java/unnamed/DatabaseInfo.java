package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

public class DatabaseInfo extends DbEntity implements Cloneable {
    private static boolean hasPclsid = false;

    private String[] keyFields = new String[]{"DbId"};
    private String tableName = "BazyDanych";

    public static void checkPclsid(DbConnection conn, boolean silent) {
        try {
            HashSet<String> columns = DbQueries.getColumnNames(conn, "BazyDanych", false);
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
        loadFields(new NewRowState());
    }

    public DatabaseInfo(DbRow row) {
        loadFields(row);
    }

    public Integer getDbId() { return getInteger("DbId"); }
    public String getSerialNumber() { return getString("NrSeryjny"); }
    public Integer getRdbmsId() { return getInteger("RdbmsId"); }
    public Integer getActive() {return getInteger("Aktywny");}

    private void loadFields(DbRow row) {
        fields = new HashMap();
        addField("DbId", row);
        addField("TaskAgent", row);
        addStringField("NrSeryjny", row);
        addStringField("HasloScs", row);
        addField("RdbmsId", row);
        addDateField("ZmianaSerial", row);
        addField("Aktywny", row);
        addDateField("Aktywowany", row);
        addField("ScsId", row);
        addField("AppsId", row);
        addStringField("Nazwa", row, true);
        addField("KlientId", row);
        if (hasPclsid)
            addField("PclsId", row);
        finishFields();
    }

    public static DatabaseInfo findByDbId(DbConnection conn, int dbId, boolean canClose) {
        DatabaseInfo entity = null;
        try {
            String query = "select * from BazyDanych where DbId = :dDbId";
            ArrayList params = DbQueries.newNamedParams();
            params.add(DbQueries.namedParam("dDbId", dbId));
            DbRow row = DbQueries.readStructOrNullNamed(conn, query, params, null, false);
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

    public static DatabaseInfo findBySerialNumber(DbConnection conn, String serialNumber, boolean canClose) {
        DatabaseInfo entity = null;
        try {
            String query = "select * from BazyDanych where NrSeryjny = :dNrSeryjny order by DbId desc";
            ArrayList params = DbQueries.newNamedParams();
            params.add(DbQueries.namedParam("dNrSeryjny", serialNumber));
            DbRow row = DbQueries.readStructOrNullNamed(conn, query, params, null, false);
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
        super.copyFields(copy.fields);
        return copy;
    }

    // przekazuje wyjatek dalej bez deklarowania go w sygnaturze
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
