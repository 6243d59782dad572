/*
 * Configuration access scoped by section: typed getters take a section and a variable and fall
 * back to a default, setters can throw ConfigException, and a separate call reads a
 * comma-separated list.
 */
package unnamed;

public interface ConfigStore {

    boolean getBoolean(String section, String var, boolean defaultValue);

    byte[] getBytes(String section, String var, byte[] defaultValue);

    int getInt(String section, String var, int defaultValue);

    String getString(String section, String var, String defaultValue);

    void setInt(String section, String var, int value) throws ConfigException;

    void setString(String section, String var, String value) throws ConfigException;

    // the value of name (or def) split on ',', else defaults
    String[] readStrings(String name, String def, String[] defaults);
}
