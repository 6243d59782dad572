/*
 * Maps a row of the Scserwery table. The Url2 field exists only after loadFlags has found that
 * column, so loadFlags must run before instances are built.
 */
package unnamed;

import java.util.HashMap;
import java.util.HashSet;

public class ServerConfig extends DbEntity implements Cloneable {
    private static boolean hasUrl2Flag = false;

    private String[] keyFields = new String[]{"ScsId"};
    private static String tableName = "Scserwery";

    /**
     * Reads the column names of the table named by the static tableName. Errors are printed and
     * swallowed, and the connection is closed afterwards when canClose is true.
     */
    public static void loadFlags(DatabaseConnection conn, boolean canClose) {
        try {
            HashSet<String> columns = SqlDbNamedFactory.getColumnNames(conn, tableName, false);
            if (columns.contains("url2")) {
                hasUrl2Flag = true;
            }
        } catch (DbException e) {
            e.printStackTrace();
        } finally {
            if (canClose) {
                conn.close();
            }
        }
    }

    public ServerConfig() {
        loadFields(new EmptyDataRow());
    }

    private void loadFields(DataRow row) {
        fields = new HashMap();
        addIntField("ScsId", row);
        addStringField("Nazwa", row);
        addStringField("Url", row);
        addIntField("Domyslny", row);
        if (hasUrl2Flag) {
            addStringField("Url2", row);
        }
        afterFieldsDefined();
    }

    public Object clone(){
        ServerConfig copy = new ServerConfig();
        super.copyFieldsTo(copy.fields);
        return copy;
    }
}
