/*
 * Checks that ManagerSettings, narrowed to the FTP manager, describes itself as the manager type
 * followed by each constructor value, each ending in a semicolon.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class ManagerSettingsTest {

    @Test
    void describesTestRecordForFtpManager() {
        ManagerSettings settings = new ManagerSettings(0, 360000, 1, 2, "PS4000E", "200", "200", "LT286", "000");
        assertEquals("FTP_MANAGER;0;360000;1;2;PS4000E;200;200;LT286;000;",
                settings.forManager(ManagerType.FTP_MANAGER).describe());
    }
}
