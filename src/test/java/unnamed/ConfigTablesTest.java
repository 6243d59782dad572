/*
 * Checks the reading of replication settings, version support and config values from the konfig
 * and wersja_7_2 tables. Each test gets a fresh TestDb whose test rows are deleted first, so
 * earlier runs leave nothing behind, and the connection is closed after each test.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ConfigTablesTest {
    private TestDb db;

    @BeforeEach
    void open() throws Exception {
        db = TestDb.open();
        // Only the groups these tests write are cleared; other konfig rows stay in place.
        db.exec("delete from konfig where pargrupa in ('PoleceniaZCentrali', 'ReplDok', 'TestCfg')");
        db.exec("delete from wersja_7_2");
    }

    @AfterEach
    void close() throws Exception {
        db.close();
    }

    @Test
    void replicatedDocTypesFromKonfig() throws Exception {
        ReplDocTypeSelection sel = new ReplDocTypeSelection();
        sel.load(db.con, false);
        // With no rows, selection is off and type 11 counts as replicated.
        assertFalse(sel.isReplicationEnabled());
        assertTrue(sel.isDocTypeReplicated(11));

        // Turns selection on and stores types 11 and 31 as 0 and type 56 as 1; load must be called
        // again to see the change.
        db.exec("insert into konfig values ('PoleceniaZCentrali', 'WyborWSklepieReplikowanychTypowDok', '1'), "
                + "('ReplDok', 'TypDok11', '0'), ('ReplDok', 'TypDok31', '0'), ('ReplDok', 'TypDok56', '1')");
        sel.load(db.con, false);
        assertTrue(sel.isReplicationEnabled());
        assertFalse(sel.isDocTypeReplicated(12));
        assertFalse(sel.isDocTypeReplicated(39));
        assertTrue(sel.isDocTypeReplicated(97));
        assertTrue(sel.isDocTypeReplicated(5));
        assertFalse(sel.areDisabledTypesExempt());

        db.exec("update konfig set parwartosc = '1' where parnazwa = 'TypDok11'");
        sel.load(db.con, false);
        assertTrue(sel.areDisabledTypesExempt());
    }

    @Test
    void supportLevelFromWersja72() throws Exception {
        // An empty wersja_7_2 gives NO_SUPPORT, and rows 121 = 0 with 124 = 1 give SUPPORT. With
        // 124 removed, only 121 = 0 is left, which gives NO_SUPPORT_DOWGRADE_119.
        assertEquals(SupportLevel.NO_SUPPORT, VersionSupport.getSupportLevel(db.con, false));
        db.exec("insert into wersja_7_2 values (121, 0), (124, 1)");
        assertEquals(SupportLevel.SUPPORT, VersionSupport.getSupportLevel(db.con, false));
        assertFalse(VersionSupport.hasUpgrade121(db.con, false));
        assertTrue(VersionSupport.hasUpgrade124(db.con, false));
        db.exec("delete from wersja_7_2 where upgrade = 124");
        assertEquals(SupportLevel.NO_SUPPORT_DOWGRADE_119, VersionSupport.getSupportLevel(db.con, false));
        assertFalse(VersionSupport.hasUpgrade1240(db.con, false));
    }

    @Test
    void configStore2SetGetDelete() throws Exception {
        assertNull(ConfigStore2.getValue("TestCfg", "P1", db.con, false));
        ConfigStore2.setValue(db.con, "TestCfg", "P1", "a", false);
        ConfigStore2.setValue(db.con, "TestCfg", "P1", "b", true);
        assertEquals("b", ConfigStore2.getValue("TestCfg", "P1", db.con, false));
        assertEquals("b", ConfigEntry.getParameter(db.con, "TestCfg", "P1", false).getValue());
        // After a further setValue with false, getValue throws DataException. After deleteValue,
        // getValue gives null while ConfigEntry.getParameter gives an empty string.
        ConfigStore2.setValue(db.con, "TestCfg", "P1", "c", false);
        assertThrows(DataException.class, () -> ConfigStore2.getValue("TestCfg", "P1", db.con, false));
        ConfigStore2.deleteValue("TestCfg", "P1", db.con, false);
        assertNull(ConfigStore2.getValue("TestCfg", "P1", db.con, false));
        assertEquals("", ConfigEntry.getParameter(db.con, "TestCfg", "P1", false).getValue());
    }
}
