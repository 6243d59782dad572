/*
 * Maps a row of the Rdbms table, holding a name, URL and type, and loads one row by its RdbmsId.
 * findById returns null when no row matches, rethrows any failure wrapped in a checked Exception
 * without declaring it, and closes the connection afterwards when canClose is true.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;

public class DbEngine extends DbEntity implements Cloneable {
    public static int typeOne = 1;
    public static int typeTwo = 2;

    private String[] keyFields = new String[]{"RdbmsId"};
    private String tableName = "Rdbms";

    public DbEngine() {
        loadFields(new EmptyDataRow());
    }

    public DbEngine(DataRow row) {
        loadFields(row);
    }

    public String getUrl() {return getStringValue("Url"); }
    public Integer getType() {return getInteger("Typ");}

    private void loadFields(DataRow row) {
        fields = new HashMap();
        addIntField("RdbmsId", row);
        addStringField("Nazwa", row);
        addStringField("Url", row);
        addIntField("Typ", row);
        afterFieldsDefined();
    }

    public static DbEngine findById(DatabaseConnection conn, int rdbmsId, boolean canClose) {
        DbEngine entity = null;
        try {
            String query = "select * from Rdbms where RdbmsId = :dRdbmsId";
            ArrayList params = SqlDbNamedFactory.newNamedParams();
            params.add(SqlDbNamedFactory.namedParam("dRdbmsId", rdbmsId));
            DataRow row = SqlDbNamedFactory.readStructOrNullNamed(conn, query, params, null, false);
            if (row != null) {
                entity = new DbEngine(row);
            }
        } catch (Throwable e) {
            // The wrapper keeps the original failure as its cause. sneakyThrow never returns, so
            // the throw here only satisfies the compiler.
            throw sneakyThrow(new Exception(e.getMessage(), e));
        } finally {
            if (canClose) {
                conn.close();
            }
        }
        return entity;
    }

    /**
     * The copy starts from an empty row and then takes this object's field values.
     */
    public Object clone(){
        DbEngine copy = new DbEngine();
        super.copyFieldsTo(copy.fields);
        return copy;
    }

    // przekazuje wyjatek dalej bez deklarowania go w sygnaturze
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
