/*
 * Builds DbSettings from configuration, either from a named section of a ConfigStore or from a
 * ConfigSource such as PrefixedConfig. Both overloads read the same five keys and pass the
 * constructor's values as defaults, so when every lookup returns its default the result reports
 * isDefault as true.
 */
package unnamed;

public class DbSettingsLoader {
    public static DbSettings loadSettings( ConfigStore conf, String section) {
        DbSettings dbSettings = new DbSettings();
        dbSettings.drivers = conf.getString(section, "Drivers", "") ;
        dbSettings.connectString = conf.getString(section, "ConnectString", "");
        dbSettings.userName = conf.getString(section, "UserName", "");
        dbSettings.serialNo = conf.getString(section, "SerialNo", "");
        dbSettings.maxCursors = conf.getInt(section, "MaxCursors", 50);
        return dbSettings ;
    }

    public static DbSettings loadSettings(ConfigSource config) {
        DbSettings dbSettings = new DbSettings();
        dbSettings.drivers = config.getString( "Drivers", "") ;
        dbSettings.connectString = config.getString("ConnectString", "");
        dbSettings.userName = config.getString("UserName", "");
        dbSettings.serialNo = config.getString("SerialNo", "");
        dbSettings.maxCursors = config.getInt("MaxCursors", 50);
        return dbSettings ;
    }
}
