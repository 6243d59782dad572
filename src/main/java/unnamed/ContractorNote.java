/*
 * Holds one KontrOpis row: a text keyed by the pair KontrId and Znaczenie, with static read and
 * delete by that pair and a save that updates or inserts. The key array and table name are static
 * and shared by every instance. No generated id is read back, so the caller must set both key
 * parts with setKontrId and setMeaning before saving.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;

public class ContractorNote extends DbEntity implements Cloneable {
    /**
     * Composite key; both parts are bound as :dKontrId and :dZnaczenie in the queries below.
     */
    private static String[] keyFields = { "KontrId", "Znaczenie" };
    private static String tableName = "KontrOpis";

    public ContractorNote() {
        this.loadFrom(new EmptyDataRow());
    }

    public ContractorNote(DataRow row) {
        this.loadFrom(row);
    }

    public void setKontrId(int kontrId) {
        this.setValue("KontrId", Integer.valueOf(kontrId));
    }

    public void setMeaning(int znaczenie) {
        this.setValue("Znaczenie", Integer.valueOf(znaczenie));
    }

    public int getMeaning() {
        return this.getInteger("Znaczenie");
    }

    public void setText(String tekst) {
        this.setValue("Tekst", tekst);
    }

    public String getText() {
        return this.getStringValue("Tekst");
    }

    private void loadFrom(DataRow src) {
        // Defines only these three columns; afterFieldsDefined runs after they are added.
        this.fields = new HashMap();
        this.addIntField("KontrId", src);
        this.addIntField("Znaczenie", src);
        this.addStringField("Tekst", src);
        super.afterFieldsDefined();
    }

    public void save(boolean isUpdate, DatabaseConnection conn, boolean closeConn) throws DataException {
        try {
            if (isUpdate) {
                // Supplies both :dKontrId and :dZnaczenie to the existence query, and the values
                // for the update.
                ArrayList updateParams = this.buildParams(true);
                String existsQuery = "select KontrId from " + tableName + " where KontrId = :dKontrId and Znaczenie = :dZnaczenie";
                DataRow existingRow = SqlDbNamedFactory.readStructOrNullNamed(conn, existsQuery, updateParams, null, false);
                boolean exists = (existingRow != null);

                if (exists) {
                    // No change fields are passed, unlike the entities that have a Zmiana column.
                    String updateSql = this.buildUpdateSql(true, tableName, keyFields, new String[0]);
                    SqlDbNamedFactory.writeNamed(conn, updateSql, updateParams, "", false);
                } else {
                    // Where the other entities pass conn.getIdentitySql(), this insert passes an
                    // empty string and stores no returned id, because the key comes from the
                    // caller.
                    String insertSql = this.buildInsertSql(tableName, new String[0], new String[0]);
                    SqlDbNamedFactory.writeNamed(conn, insertSql, this.buildParams(false), "", false);
                }
            } else {
                // With isUpdate false the row is inserted without checking for an existing KontrId
                // and Znaczenie pair.
                String insertSql = this.buildInsertSql(tableName, new String[0], new String[0]);
                SqlDbNamedFactory.writeNamed(conn, insertSql, this.buildParams(false), "", false);
            }
            this.markSaved();
        } finally {
            if (closeConn) {
                conn.close();
            }
        }
    }

    @Override
    public Object clone() {
        ContractorNote copy = new ContractorNote();
        super.copyFieldsTo(copy.fields);
        return copy;
    }

    public static ContractorNote findByKey(DatabaseConnection conn, int kontrId, int znaczenie, boolean closeConn) throws DataException {
        ContractorNote result = null;
        ArrayList params = SqlDbNamedFactory.newNamedParams();
        String query = "select * from " + tableName + " where KontrId = :dKontrId and Znaczenie = :dZnaczenie";
        params.add(SqlDbNamedFactory.namedParam("dKontrId", kontrId));
        params.add(SqlDbNamedFactory.namedParam("dZnaczenie", znaczenie));
        // closeConn goes straight to the read, and there is no finally here, so closing is left to
        // that call.
        DataRow row = SqlDbNamedFactory.readStructOrNullNamed(conn, query, params, null, closeConn);
        if (row != null) {
            result = new ContractorNote(row);
        }
        return result;
    }

    public static void deleteByKey(DatabaseConnection conn, Integer kontrId, Integer znaczenie, boolean closeConn) throws DataException {
        // Removes only rows that match both values; when nothing matches, nothing changes.
        String query = "delete from KontrOpis where KontrId = :dKontrId and Znaczenie = :dZnaczenie";
        ArrayList params = SqlDbNamedFactory.newNamedParams();
        params.add(SqlDbNamedFactory.namedParam("dKontrId", kontrId));
        params.add(SqlDbNamedFactory.namedParam("dZnaczenie", znaczenie));
        SqlDbNamedFactory.writeNamed(conn, query, params, "", closeConn);
    }
}
