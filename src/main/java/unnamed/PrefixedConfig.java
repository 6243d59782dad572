/*
 * Adapts a ConfigStore to ConfigSource by passing a fixed prefix as the section argument of every
 * read and write, so callers such as DbSettingsLoader supply only a key. Defaults and
 * ConfigException come straight from the store.
 */
package unnamed;

class PrefixedConfig implements ConfigSource {

    private ConfigStore store = null ;
    private String prefix = "" ;

    /**
     * Neither argument is checked; a null store makes every call throw NullPointerException.
     */
    public PrefixedConfig(ConfigStore store, String prefix) {
        this.store = store ;
        this.prefix = prefix ;
    }

    @Override
    public boolean getBoolean(String var, boolean defaultValue) {
        return store.getBoolean(prefix, var, defaultValue) ;
    }

    @Override
    public byte[] getBytes(String var, byte[] defaultValue) {
        return store.getBytes(prefix, var, defaultValue) ;
    }

    @Override
    public int getInt(String var, int defaultValue) {
        return store.getInt(prefix, var, defaultValue) ;
    }

    @Override
    public String getString(String var, String defaultValue) {
        return store.getString(prefix, var, defaultValue) ;
    }

    @Override
    public void setInt(String var, int value) throws ConfigException {
        store.setInt(prefix, var, value);
    }

    @Override
    public void setString(String var, String value) throws ConfigException {
        store.setString(prefix, var, value);
    }

}
