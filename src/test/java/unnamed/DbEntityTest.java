package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.util.HashMap;

import org.junit.jupiter.api.Test;

class DbEntityTest {
    private static final String[] KEYS = { "DokId", "KolejnoscBonu" };
    private static final String[] STAMPS = { "CzasTransakcji" };

    @Test
    void sqlBuildersHandleKeysStampsAndEmptySet() {
        DokBon bon = new DokBon();
        bon.setValue("DokId", 5);
        String insert = bon.buildInsertSql("DokBon", STAMPS, KEYS);
        assertTrue(insert.startsWith("INSERT INTO DokBon (DokId, KodBonu"), insert);
        assertFalse(insert.contains("KolejnoscBonu"), insert);
        assertTrue(insert.endsWith(", CzasTransakcji) VALUES (:dDokId, :dKodBonu, :dNazwaSerwisu, :dIdTransakcji, :dTypBonu, "
                + ":dWartoscBonu, :dWalId, :dFormPlatnId, CURRENT_TIMESTAMP)"), insert);
        assertEquals("", bon.buildInsertPrefix("DokBon", KEYS, true));

        bon.setValue("KolejnoscBonu", 2);
        assertTrue(bon.buildInsertSql("DokBon", new String[0], KEYS).contains("KolejnoscBonu"));
        assertTrue(bon.buildInsertPrefix("DokBon", KEYS, true).contains("SET IDENTITY_INSERT DokBon ON"));
        String update = bon.buildUpdateSql(true, "DokBon", KEYS, STAMPS);
        assertTrue(update.endsWith("FormPlatnId = :dFormPlatnId, CzasTransakcji = CURRENT_TIMESTAMP "
                + "WHERE DokId = :dDokId AND KolejnoscBonu = :dKolejnoscBonu"), update);
        assertFalse(update.contains(":dCzasTransakcji"), update);

        DbEntity keysOnly = new DbEntity() {
        };
        keysOnly.fields = new HashMap<String, Object>();
        keysOnly.setValue("DokId", 1);
        assertEquals("UPDATE DokBon SET DokId = DokId WHERE DokId = :dDokId",
                keysOnly.buildUpdateSql(true, "DokBon", new String[] { "DokId" }, new String[0]));
    }
}
