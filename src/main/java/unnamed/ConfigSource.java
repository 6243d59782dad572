/*
 * Flat configuration access by variable name: typed getters fall back to the given default, and
 * setters may throw ConfigException.
 */
package unnamed;

public interface ConfigSource {

    boolean getBoolean(String var, boolean defaultValue);

    byte[] getBytes(String var, byte[] defaultValue);

    int getInt(String var, int defaultValue);

    String getString(String var, String defaultValue);

    void setInt(String var, int value) throws ConfigException;

    void setString(String var, String value) throws ConfigException;
}
