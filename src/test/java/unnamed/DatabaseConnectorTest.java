/*
 * Checks DatabaseConnector's password encoding and connecting, the closed-handle and rollback
 * behaviour of DatabaseConnection, and how DbSettingsLoader reads database settings from a config
 * section. The first test creates a login role on the test server whose stored password is the
 * encoded form, then connects with the plain one.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Map;

import org.junit.jupiter.api.Test;

class DatabaseConnectorTest {

    @Test
    void connectWithPlainAndEncodedPassword() throws Exception {
        // The encoding is deterministic, gives eight capital letters, and differs for a different
        // password.
        String encoded = DatabaseConnector.encodePassword("tajne");
        assertTrue(encoded.matches("[A-Z]{8}"), encoded);
        assertEquals(encoded, DatabaseConnector.encodePassword("tajne"));
        assertNotEquals(encoded, DatabaseConnector.encodePassword("tajne2"));

        try (Connection admin = DatabaseConnector.connect(TestDb.url(), TestDb.user(), TestDb.password(), "", true);
                Statement st = admin.createStatement()) {
            admin.setAutoCommit(false); // the lock keeps parallel runs from changing the role at once
            st.execute("select pg_advisory_xact_lock(7204)");
            // The role is created only if missing; the duplicate_object error is swallowed so that
            // reruns pass.
            st.execute("do $$ begin create role galnolix_enc login; exception when duplicate_object then null; end $$");
            st.execute("alter role galnolix_enc password '" + encoded + "'");
            admin.commit();
        }
        // The three-argument connect accepts the plain password and rejects the already encoded
        // one, so it applies the encoding itself.
        try (Connection c = DatabaseConnector.connect(TestDb.url(), "galnolix_enc", "tajne")) {
            assertTrue(c.isValid(5));
        }
        assertThrows(SQLException.class, () -> DatabaseConnector.connect(TestDb.url(), "galnolix_enc", encoded).close());
    }

    @Test
    void handleAfterCloseFailsAndReleaseRollsBack() throws Exception {
        try (TestDb db = TestDb.open()) {
            // The row is inserted in the handle's open transaction; closing the handle must roll
            // it back, so a fresh handle finds no value.
            db.exec("insert into konfig values ('TestHandle', 'X', '1')");
            db.con.close();
            assertFalse(db.con.isOpen());
            assertThrows(ClosedConnectionException.class, () -> db.con.prepareStatement("select 1"));
            assertThrows(ClosedConnectionException.class, () -> db.con.commit());
            DatabaseConnection next = db.handle();
            assertFalse(next.isInTransaction());
            assertNull(ConfigStore2.getValue("TestHandle", "X", next, true));
        }
    }

    @Test
    void dbSettingsFromConfigSection() {
        Map<String, String> ini = Map.of("Baza.Drivers", "org.postgresql.Driver", "Baza.ConnectString", TestDb.url(),
                "Baza.UserName", "kasa", "Baza.MaxCursors", "20");
        // Each getter looks up "section.key" from its first two arguments and returns the default
        // third argument when the key is absent; getInt values are converted to Integer.
        ConfigStore store = (ConfigStore) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] { ConfigStore.class }, (p, m, a) -> {
                    String v = ini.get(a[0] + "." + a[1]);
                    return v == null ? a[2] : m.getName().equals("getInt") ? (Object) Integer.valueOf(v) : v;
                });
        DbSettings s = DbSettingsLoader.loadSettings(store, "Baza");
        assertEquals("org.postgresql.Driver", s.drivers);
        assertEquals(TestDb.url(), s.connectString);
        assertEquals("kasa", s.userName);
        // SerialNo is missing, so it comes back as its empty default. isDefault is false here, but
        // true for the unknown section Inna.
        assertEquals("", s.serialNo);
        assertEquals(20, s.maxCursors);
        assertFalse(s.isDefault());
        assertEquals("kasa", DbSettingsLoader.loadSettings(new PrefixedConfig(store, "Baza")).userName);
        assertTrue(DbSettingsLoader.loadSettings(store, "Inna").isDefault());
    }
}
