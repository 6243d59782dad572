/*
 * Exercises DbEntity's SQL builders and typed field access through DokBon and a local Loaded
 * subclass. One test inserts with the identity key left out, updates by the two-column key, and
 * reads the row back into Loaded. Another checks the generated SQL text without a database. The
 * last checks that decimal equality ignores scale.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.HashMap;

import org.junit.jupiter.api.Test;

class DbEntityTest {
    /**
     * KolejnoscBonu is the identity part of the key: it is left out of the insert while null and
     * included once it has a value.
     */
    private static final String[] KEYS = { "DokId", "KolejnoscBonu" };
    /**
     * Stamp columns are written as CURRENT_TIMESTAMP in both insert and update, never as bound
     * parameters.
     */
    private static final String[] STAMPS = { "CzasTransakcji" };

    @Test
    void dokBonInsertWithIdentityUpdateByKeyAndLoadRow() throws Exception {
        try (TestDb db = TestDb.open()) {
            DokBon bon = new DokBon();
            assertNull(bon.getInteger("KolejnoscBonu"));
            bon.setValue("DokId", 7001);
            bon.setValue("KodBonu", "K1");
            bon.setValue("WartoscBonu", DecimalUtils.parse("10.25"));
            // The insert is run together with the connection's identity SQL, and the generated
            // KolejnoscBonu comes back as the result.
            int id = SqlDbNamedFactory.writeNamed(db.con, bon.buildInsertSql("DokBon", STAMPS, KEYS),
                    bon.buildParams(false), db.con.getIdentitySql(), false);
            assertTrue(id > 0);

            bon.setValue("KolejnoscBonu", id);
            bon.setValue("KodBonu", "K2");
            bon.setValue("TypBonu", 3);
            // The cleared value is written as NULL by the update, which the isNull check below
            // reads back.
            bon.clearValue("WartoscBonu");
            // The update must match exactly one row through both key columns.
            assertEquals(1, SqlDbNamedFactory.writeUpdateNamed(db.con, bon.buildUpdateSql(true, "DokBon", KEYS, STAMPS),
                    bon.buildParams(true), false));

            ArrayList p = SqlDbNamedFactory.newNamedParams();
            p.add(SqlDbNamedFactory.namedParam("dKolejnoscBonu", id));
            DataRow row = SqlDbNamedFactory.readStructOrNullNamed(db.con,
                    "select * from dokbon where kolejnoscbonu = :dKolejnoscBonu", p, null, false);
            Loaded loaded = new Loaded(row);
            // The query row has lower-case column names, yet both "dokid" and "KodBonu" resolve,
            // so field lookup here does not depend on case.
            assertEquals(Integer.valueOf(7001), loaded.getInteger("dokid"));
            assertEquals("K2", loaded.getStringValue("KodBonu"));
            assertEquals(Integer.valueOf(3), loaded.getInteger("TypBonu"));
            assertTrue(loaded.isNull("WartoscBonu"));
            assertNotNull(loaded.getDateValue("CzasTransakcji"));
            // Brak and BrakOpt are not in the query row: the decimal field then reads as ZERO and
            // the string field as null.
            assertEquals(DecimalUtils.ZERO, loaded.getDecimalValue("Brak"));
            assertNull(loaded.getStringValue("BrakOpt"));
        }
    }

    @Test
    void sqlBuildersHandleKeysStampsAndEmptySet() {
        DokBon bon = new DokBon();
        bon.setValue("DokId", 5);
        // KolejnoscBonu is still null, so it is omitted; the stamp column closes the column list
        // and gets CURRENT_TIMESTAMP.
        String insert = bon.buildInsertSql("DokBon", STAMPS, KEYS);
        assertTrue(insert.startsWith("INSERT INTO DokBon (DokId, KodBonu"), insert);
        assertFalse(insert.contains("KolejnoscBonu"), insert);
        assertTrue(insert.endsWith(", CzasTransakcji) VALUES (:dDokId, :dKodBonu, :dNazwaSerwisu, :dIdTransakcji, :dTypBonu, "
                + ":dWartoscBonu, :dWalId, :dFormPlatnId, CURRENT_TIMESTAMP)"), insert);
        // With the identity key null the prefix is empty; once the key is set, a SET
        // IDENTITY_INSERT ... ON statement is emitted.
        assertEquals("", bon.buildInsertPrefix("DokBon", KEYS, true));

        bon.setValue("KolejnoscBonu", 2);
        assertTrue(bon.buildInsertSql("DokBon", new String[0], KEYS).contains("KolejnoscBonu"));
        assertTrue(bon.buildInsertPrefix("DokBon", KEYS, true).contains("SET IDENTITY_INSERT DokBon ON"));
        // Every non-key column goes into SET with stamps as CURRENT_TIMESTAMP, and the key columns
        // are joined by AND in WHERE.
        String update = bon.buildUpdateSql(true, "DokBon", KEYS, STAMPS);
        assertTrue(update.endsWith("FormPlatnId = :dFormPlatnId, CzasTransakcji = CURRENT_TIMESTAMP "
                + "WHERE DokId = :dDokId AND KolejnoscBonu = :dKolejnoscBonu"), update);
        assertFalse(update.contains(":dCzasTransakcji"), update);

        // Replacing fields with an empty map leaves DokId as the only field; with nothing but a
        // key to set, the builder writes DokId = DokId so SET is not empty.
        Loaded keysOnly = new Loaded(new EmptyDataRow());
        keysOnly.fields = new HashMap<String, Object>();
        keysOnly.setValue("DokId", 1);
        assertEquals("UPDATE DokBon SET DokId = DokId WHERE DokId = :dDokId",
                keysOnly.buildUpdateSql(true, "DokBon", new String[] { "DokId" }, new String[0]));
    }

    @Test
    void equalDecimalAmountsAreEqualValues() {
        // Comparison is by numeric value, so 10.25 and 10.2500 are equal while 10.2501 is not.
        assertTrue(DbEntity.equalValues(DecimalUtils.parse("10.25"), DecimalUtils.parse("10.2500")));
        assertFalse(DbEntity.equalValues(DecimalUtils.parse("10.25"), DecimalUtils.parse("10.2501")));
    }

    // an entity defined from a query row, by kind
    private static class Loaded extends DbEntity {
        /**
         * The fields map must exist before any add*Field call, and afterFieldsDefined comes last,
         * once every field is defined.
         */
        Loaded(DataRow row) {
            fields = new HashMap<String, Object>();
            addIntField("DokId", row);
            addStringField("KodBonu", row);
            addIntField("TypBonu", row, false);
            addDecimalField("WartoscBonu", row, false);
            addDateField("CzasTransakcji", row);
            addDecimalField("Brak", row, false);
            addStringField("BrakOpt", row, true);
            afterFieldsDefined();
        }
    }
}
