/*
 * Maps one row of the Asort table onto DbEntity fields, with six optional columns whose presence
 * detectOptionalColumns records in static flags. The flags shape the field list built by
 * loadFromRow. When a column is absent they also turn its setter into a no-op and make its getter
 * return a fixed default, so detection must run before instances are created. Static finders
 * return AsId values or a full Assortment, and createDefault inserts a zero-valued record. save
 * inserts or updates, passing the connection's identity query instead of computing a key.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

public class Assortment extends DbEntity implements Cloneable {

    /**
     * Shared by all instances. Each flag is raised only by detectOptionalColumns and is never
     * lowered again.
     */
    private static boolean centrAsIdEnabled = false;
    private static boolean ukrytyNaPanelachEnabled = false;
    private static boolean ukrytyNaBonownikuEnabled = false;
    private static boolean bezAutoEtykietEnabled = false;
    private static boolean param1Enabled = false;
    private static boolean autoryzacjaEnabled = false;

    /**
     * Lookup failures are printed and swallowed, so the flags keep their previous values. The
     * connection is closed afterwards when requested.
     */
    public static void detectOptionalColumns(DatabaseConnection dbCon, boolean closeConnection) {

        try {
            HashSet<String> columns = SqlDbNamedFactory.getColumnNames(dbCon, "Asort", false);

            // Column names are checked in lower case.
            if (columns.contains("centrasid"))
                centrAsIdEnabled = true;

            if (columns.contains("ukrytynapanelach"))
                ukrytyNaPanelachEnabled = true;

            if (columns.contains("ukrytynabonowniku"))
                ukrytyNaBonownikuEnabled = true;

            if (columns.contains("bezautoetykiet"))
                bezAutoEtykietEnabled = true;

            if (columns.contains("param1"))
                param1Enabled = true;

            if (columns.contains("autoryzacja"))
                autoryzacjaEnabled = true;

        } catch (DataException ex) {
            ex.printStackTrace();
        } finally {
            if (closeConnection)
                dbCon.close();
        }
    }

    /**
     * Key column and table name used to build the update and insert statements in save.
     */
    private String[] keyColumns = { "AsId" };
    private String tableName = "Asort";

    public Assortment() {
        // An empty source row still yields the full field list for the current flags.
        loadFromRow(new EmptyDataRow());
    }

    public Assortment(DataRow record) {
        loadFromRow(record);
    }

    public void setAsId(Integer asId) {
        setValue("AsId", asId);
    }

    public Integer getAsId() {
        return getInteger("AsId");
    }

    public void setNazwa(String nazwa) {
        setValue("Nazwa", nazwa);
    }

    public void setMarza(DecimalValue marza) {
        setValue("Marza", marza);
    }

    public DecimalValue getMarza() {
        return getDecimalValue("Marza");
    }

    public void setOpcjaMarzy(int opcjaMarzy) {
        setValue("OpcjaMarzy", opcjaMarzy);
    }

    public void setHurtRabat(DecimalValue hurtRabat) {
        setValue("HurtRabat", hurtRabat);
    }

    public void setOpcjaRabatu(int opcjaRabatu) {
        setValue("OpcjaRabatu", opcjaRabatu);
    }

    public void setNocNarzut(DecimalValue nocNarzut) {
        setValue("NocNarzut", nocNarzut);
    }

    public void setOpcjaNarzutu(int opcjaNarzutu) {
        setValue("OpcjaNarzutu", opcjaNarzutu);
    }

    public void setCentrAsId(int centrAsId) {
        // Ignored when the column is absent, as are the other optional setters below.
        if (!centrAsIdEnabled) return;
        setValue("CentrAsId", centrAsId);
    }

    public void setUkrytyNaPanelach(Integer ukrytyNaPanelach) {
        if (!ukrytyNaPanelachEnabled) return;
        setValue("UkrytyNaPanelach", ukrytyNaPanelach);
    }

    public Integer getUkrytyNaPanelach() {
        // An absent column reads as 0 here, whereas getAutoryzacja gives null and getParam1 gives
        // zero.
        if (!ukrytyNaPanelachEnabled) return 0;
        return getInteger("UkrytyNaPanelach");
    }

    public void setBezAutoEtykiet(Integer bezAutoEtykiet) {
        if (!bezAutoEtykietEnabled) return;
        setValue("BezAutoEtykiet", bezAutoEtykiet);
    }

    public Integer getBezAutoEtykiet() {
        if (!bezAutoEtykietEnabled) return 0;
        return getInteger("BezAutoEtykiet");
    }

    public void setParam1(DecimalValue param) {
        if (!param1Enabled) return;
        setValue("Param1", param);
    }

    public DecimalValue getParam1() {
        if (!param1Enabled) return DecimalUtils.ZERO;
        return getDecimalValue("Param1");
    }

    public void setAutoryzacja(Integer autoryzacja) {
        if (!autoryzacjaEnabled) return;
        setValue("Autoryzacja", autoryzacja);
    }

    public Integer getAutoryzacja() {
        if (!autoryzacjaEnabled) return null;
        return getInteger("Autoryzacja");
    }

    private void loadFromRow(DataRow record) {
        // Replaces the field map, so values from an earlier load are discarded.
        fields = new HashMap<String, Object>();

        addIntField("AsId", record);
        addStringField("Nazwa", record);
        addDecimalField("Marza", record);
        addIntField("OpcjaMarzy", record);
        addDecimalField("HurtRabat", record);
        addIntField("OpcjaRabatu", record);
        addDecimalField("NocNarzut", record);
        addIntField("OpcjaNarzutu", record);

        // Optional fields are added only for detected columns, so the entity holds no field for a
        // column the table lacks.
        if (centrAsIdEnabled)
            addIntField("CentrAsId", record);

        if (ukrytyNaPanelachEnabled)
            addIntField("UkrytyNaPanelach", record, true);

        // This flag has no setter or getter here; it only decides whether the field is carried.
        if (ukrytyNaBonownikuEnabled)
            addIntField("UkrytyNaBonowniku", record, true);

        if (bezAutoEtykietEnabled)
            addIntField("BezAutoEtykiet", record, true);

        if (param1Enabled)
            addDecimalField("Param1", record, true);

        if (param1Enabled)
            addDecimalField("Param1", record, true);

        if (autoryzacjaEnabled)
            addIntField("Autoryzacja", record, true);

        // Called once every field has been added.
        afterFieldsDefined();
    }

    public static Integer findByCentrAsId(DatabaseConnection dbCon, Integer centrAsId, boolean closeConnection) throws DataException {
        Integer id = null;
        DataRow r;

        try {
            // Returns null when no row matches. A DataException passes through, and any other
            // DbException is wrapped.
            String query = "select * from Asort where CentrAsId = :dCentrAsId";
            ArrayList params = SqlDbNamedFactory.newNamedParams();
            params.add(SqlDbNamedFactory.namedParam("dCentrAsId", centrAsId));
            r = SqlDbNamedFactory.readStructOrNullNamed(dbCon, query, params, new AsIdMapper(), false);

            if (r != null)
                id = r.getInteger("AsId");
        } catch (DataException e) {
            throw e;
        } catch (DbException e) {
            throw new DataException(e.getMessage(), e);
        } finally {
            if (closeConnection)
                dbCon.close();
        }

        return id;
    }

    public static Integer findByNazwa(DatabaseConnection dbCon, String nazwa, boolean closeConnection) throws DataException {
        Integer id = null;
        DataRow r;

        try {
            String query = "select * from Asort where Nazwa = :dNazwa";
            ArrayList params = SqlDbNamedFactory.newNamedParams();
            // Exact match on the name, handled the same way as findByCentrAsId.
            params.add(SqlDbNamedFactory.namedParam("dNazwa", nazwa));
            r = SqlDbNamedFactory.readStructOrNullNamed(dbCon, query, params, new AsIdMapper(), false);

            if (r != null)
                id = r.getInteger("AsId");
        } catch (DataException ex) {
            throw ex;
        } catch (DbException e) {
            throw new DataException(e.getMessage(), e);
        } finally {
            if (closeConnection)
                dbCon.close();
        }

        return id;
    }

    /**
     * Szuka asortymentu o najnizszym AsId.
     */
    public static Integer findFirstAsId(DatabaseConnection dbCon, boolean closeConnection) throws DataException {
        Integer id= null;

        try {

            // The first row of the AsId-ordered result carries the lowest key. An empty table
            // gives null.
            DataRow r = SqlDbNamedFactory.readStructOrNullNamed(dbCon, "select * from Asort order by AsId", SqlDbNamedFactory.newNamedParams(), new AsIdMapper(), false);
            if (r != null)
                id = r.getInteger("AsId");

        } catch (DataException ex) {
            throw ex;
        } catch (DbException e) {
            throw new DataException(e.getMessage(), e);
        } finally {
            if (closeConnection)
                dbCon.close();
        }

        return id;
    }

    /**
     * Inserts a record with zero margin, discount and surcharge, all option codes set to 0 and the
     * default name, then returns the key it received. The new instance has no AsId, so save skips
     * the existence check and inserts. save leaves the connection open; it is closed here only
     * when requested.
     */
    public static Integer createDefault(DatabaseConnection dbCon, boolean closeConnection) throws DataException {
        Integer id = null;

        try {
            Assortment as = new Assortment();
            as.setHurtRabat(DecimalUtils.ZERO);
            as.setMarza(DecimalUtils.ZERO);
            as.setNocNarzut(DecimalUtils.ZERO);
            as.setOpcjaMarzy(0);
            as.setOpcjaNarzutu(0);
            as.setOpcjaRabatu(0);
            as.setNazwa("Domyślny");

            as.save(true, dbCon, false);

            id = as.getAsId();
        } catch (DataException ex) {
            throw ex;
        } finally {
            if (closeConnection)
                dbCon.close();
        }

        return id;
    }

    public static Assortment findById(DatabaseConnection dbCon, int asId, boolean closeConnection) throws DataException {
        Assortment as = null;
        DataRow r;

        try {
            String query = "select * from Asort where AsId = :dAsId";
            ArrayList params = SqlDbNamedFactory.newNamedParams();
            params.add(SqlDbNamedFactory.namedParam("dAsId", asId));
            r = SqlDbNamedFactory.readStructOrNullNamed(dbCon, query, params, null, false);

            // The row read here is handed whole to the constructor, which picks out the fields it
            // knows.
            if (r != null)
                as = new Assortment(r);
        } catch (DataException ex) {
            throw ex;
        } finally {
            if (closeConnection)
                dbCon.close();
        }

        return as;
    }

    /**
     * Unlike Article.save, this opens no transaction and computes no key. With mayExist and a set
     * AsId it checks for an existing row and updates it. Otherwise it inserts, and if the write
     * returns anything other than -1 while AsId is still null, the returned value becomes the key.
     * Errors propagate unchanged, and the connection is closed in finally when requested.
     */
    public void save(boolean mayExist, DatabaseConnection dbC, boolean closeConnection) throws DataException {
        try {
            // Set to 1 when the key exists, which selects the update path.
            int id = 0;

            if (mayExist) {
                // Key-included parameters serve both the existence query and the update.
                ArrayList updateParams = buildParams(true);
                String existsQuery = "select AsId from " + tableName + " where AsId = :dAsId";

                if (getAsId() != null) {
                    DataRow r = SqlDbNamedFactory.readStructOrNullNamed(dbC, existsQuery, updateParams, null, false);

                    if (r != null)
                        id = 1;
                }

                if (id != 0)
                    SqlDbNamedFactory.writeNamed(dbC, buildUpdateSql(true, tableName, keyColumns, new String[0]), updateParams, "", false);
                else {
                    // Passes the connection's identity query where Article passes an empty string,
                    // and the returned value becomes AsId when none was set.
                    id = SqlDbNamedFactory.writeNamed(dbC, buildInsertSql(tableName, new String[0], keyColumns), buildParams(false), dbC.getIdentitySql(), false);

                    if (id != -1) {
                        if (getAsId() == null)
                            setAsId(id);
                    }
                }
            } else {
                id = SqlDbNamedFactory.writeNamed(dbC, buildInsertSql(tableName, new String[0], keyColumns), buildParams(false), dbC.getIdentitySql(), false);

                if (id != -1) {
                    if (getAsId() == null)
                        setAsId(id);
                }
            }

            // Reached only when every write has succeeded.
            markSaved();
        } finally {
            if (closeConnection)
                dbC.close();
        }
    }

    @Override
    public Object clone() {
        // The copy gets its field list from the current flags, and copyFieldsTo then fills that
        // map from this instance.
        Assortment copy = new Assortment();

        super.copyFieldsTo(copy.fields);

        return copy;
    }
}
