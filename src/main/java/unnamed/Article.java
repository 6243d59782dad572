/*
 * Maps one row of the Artykul table onto DbEntity fields and writes it back. A static flag, raised
 * by detectGlownyTowColumn when the table has that column, decides whether GlownyTowId is part of
 * every instance, so detection has to run before any rows are loaded. The finders narrow their
 * results to ArtId through ArtIdMapper. save takes a new key from the current maximum and then
 * chooses between update and insert.
 */
package unnamed;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

public class Article extends DbEntity implements Cloneable {

    /**
     * Shared by all instances and read on every load. It is only ever set to true, so once raised
     * it stays raised for the rest of the process.
     */
    private static boolean glownyTowEnabled = false;

    public static boolean isGlownyTowEnabled() {
        return glownyTowEnabled;
    }

    private String[] keyColumns = { "ArtId" };
    private String tableName = "Artykul";

    /**
     * A DataException from the column lookup is printed and swallowed, which leaves the flag
     * unchanged. The connection is closed in finally when requested, even after a failure.
     */
    public static void detectGlownyTowColumn(DatabaseConnection dbCon, boolean closeConnection) {
        try {
            HashSet<String> columns = SqlDbNamedFactory.getColumnNames(dbCon, "Artykul", false);

            // Matched against the lower-case column name.
            if (columns.contains("glownytowid")){
                glownyTowEnabled = true;
            }
        } catch (DataException ex) {
            ex.printStackTrace();
        } finally {
            if (closeConnection)
                dbCon.close();
        }
    }

    public Article() {
        loadFromRow(new EmptyDataRow());
    }

    public Article(DataRow record) {
        loadFromRow(record);
    }

    public Article copyRecord() {
        return new Article(toDataRow(false));
    }

    public void setArtId(Integer artId) {
        setValue("ArtId", artId);
    }

    public Integer getArtId() {
        return getInteger("ArtId");
    }

    public void setCentrArtId(int centrArtId) {
        setValue("CentrArtId", centrArtId);
    }

    public void setGlownyTowId(Integer glownyTowId) {
        // Without the column, writes are silently dropped and the getter returns null, so the
        // field map never holds a column the table lacks.
        if (!glownyTowEnabled) return;
        setValue("GlownyTowId", glownyTowId);
    }

    public Integer getGlownyTowId() {
        if (!glownyTowEnabled) return null;

        return getInteger("GlownyTowId");
    }

    private void loadFromRow(DataRow record) {
        // Replaces the whole field map, so values from any earlier load are discarded.
        fields = new HashMap<String, Object>();

        addIntField("ArtId", record);
        addStringField("ArtNazwa", record);
        addIntField("CentrArtId", record);

        if (glownyTowEnabled)
            addIntField("GlownyTowId", record);

        // Called only once every field, including the optional one, has been added.
        afterFieldsDefined();
    }

    public static Integer findByCentrArtId(DatabaseConnection dbCon, Integer centrArtId, boolean closeConnection) throws DataException {
        Integer id = null;
        DataRow r;

        try {
            String query = "select * from Artykul where CentrArtId = :dCentrArtId";
            ArrayList params = SqlDbNamedFactory.newNamedParams();
            params.add(SqlDbNamedFactory.namedParam("dCentrArtId", centrArtId));
            // With no matching row the method returns null. A DataException passes through
            // unchanged, and any other DbException is wrapped.
            r = SqlDbNamedFactory.readStructOrNullNamed(dbCon, query, params, new ArtIdMapper(), false);

            if (r != null)
                id = r.getInteger("ArtId");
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

    public static Integer findByNazwa(DatabaseConnection dbCon, String nazwa, boolean closeConnection) throws DataException {
        Integer id = null;
        DataRow r;

        try {
            String query = "select * from Artykul where ArtNazwa = :dArtNazwa";
            ArrayList params = SqlDbNamedFactory.newNamedParams();
            params.add(SqlDbNamedFactory.namedParam("dArtNazwa", nazwa));
            // Same flow as findByCentrArtId, matching on the exact name.
            r = SqlDbNamedFactory.readStructOrNullNamed(dbCon, query, params, new ArtIdMapper(), false);

            if (r != null)
                id = r.getInteger("ArtId");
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

    public void save(boolean mayExist, DatabaseConnection dbC, boolean closeConnection) throws DataException {
        boolean tmpTrans = false;

        try {
            // tmpTrans records that this call opened the transaction, so only then does it commit
            // or roll back. An outer transaction is left to its owner.
            if (!dbC.isInTransaction()) {
                dbC.begin();

                tmpTrans = true;
            }

            if (getArtId() == null) {
                int newId = 1;

                // The new key is max(ArtId) + 1, or 1 when the table is empty: a maximum of 41
                // gives 42. This read runs inside the transaction opened above.
                DataRow maxRow = SqlDbNamedFactory.readStructOrNullNamed(dbC, "select max(ArtId) as maxid from Artykul", SqlDbNamedFactory.newNamedParams(), null, false);

                if (maxRow != null && maxRow.getValue("maxid") != null)
                    newId = DbRows.toInteger(maxRow.getValue("maxid")) + 1;

                setArtId(newId);
            }

            // Serves as a found flag: it is set to 1 when the key already exists, which selects
            // the update path.
            int id = 0;

            if (mayExist) {
                // The same key-included parameters serve both the existence query and the update.
                ArrayList updateParams = buildParams(true);
                String existsQuery = "select ArtId from " + tableName + " where ArtId = :dArtId";

                if (getArtId() != null) {
                    DataRow r = SqlDbNamedFactory.readStructOrNullNamed(dbC, existsQuery, updateParams, null, false);

                    if (r != null)
                        id = 1;
                }

                if (id != 0)
                    SqlDbNamedFactory.writeNamed(dbC, buildUpdateSql(true, tableName, keyColumns, new String[0]), updateParams, "", false);
                else {
                    id = SqlDbNamedFactory.writeNamed(dbC, buildInsertSql(tableName, new String[0], keyColumns), buildParams(false), "", false);

                    if (id != -1) {
                        if (getArtId() == null)
                            setArtId(id);
                    }
                }
            } else {
                id = SqlDbNamedFactory.writeNamed(dbC, buildInsertSql(tableName, new String[0], keyColumns), buildParams(false), "", false);

                if (id != -1) {
                    if (getArtId() == null)
                        setArtId(id);
                }
            }

            // Runs before the commit, so a failing commit reaches the catch after the entity has
            // already been marked saved.
            markSaved();

            if (tmpTrans)
                dbC.commit();
        } catch (Throwable th) {
            // Any failure, including one from commit, rolls back only a transaction this call
            // began. An SQLException from the rollback is ignored, and the original error is
            // rethrown wrapped in DataException.
            try {
                if (tmpTrans)
                    dbC.rollback();
            } catch (SQLException e) {
            } catch (ClosedConnectionException e) {
                e.printStackTrace();
            }

            throw new DataException(th.getMessage(), th);
        } finally {
            if (closeConnection)
                dbC.close();
        }
    }

    @Override
    public Object clone() {
        // The new instance gets its field list from the current flag, and copyFieldsTo then fills
        // that map from this one.
        Article copy = new Article();

        super.copyFieldsTo(copy.fields);

        return copy;
    }
}
