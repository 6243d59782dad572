package unnamed;

import java.util.HashMap;
import java.util.HashSet;

public class ServerConfig extends DbEntity implements Cloneable {
    private static boolean hasUrl2Flag = false;

    private String[] keyFields = new String[]{"ScsId"};
    private static String tableName = "Scserwery";

    public static void loadFlags(DbConnection conn, boolean canClose) {
        try {
            HashSet<String> columns = DbQueries.getColumnNames(conn, tableName, false);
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
        loadFields(new NewRowState());
    }

    private void loadFields(DbRow row) {
        fields = new HashMap();
        addField("ScsId", row);
        addStringField("Nazwa", row);
        addStringField("Url", row);
        addField("Domyslny", row);
        if (hasUrl2Flag) {
            addStringField("Url2", row);
        }
        finishFields();
    }

    public Object clone(){
        ServerConfig copy = new ServerConfig();
        super.copyFields(copy.fields);
        return copy;
    }
}
