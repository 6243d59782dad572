/*
 * Checks PrefixedConfig and AbstractDeviceConfig against an in-memory ConfigStore. MapStore keeps
 * values under "section/key" and refuses null values. PrinterConfig declares three parameters of
 * different types; their stored values are loaded into CfgParam objects and written back by
 * updateParam. The tests cover reading inside one section, defaults for missing values, list
 * parameters kept by index, and how bad input and store failures surface.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

class ConfigurationTest {

  /** A section/key store as the program hands one in; a null value is refused. */
  static class MapStore implements ConfigStore {

    /**
     * Keys are "section/var", so the same var in two sections stays separate.
     */
    final Map<String, String> values = new HashMap<>();

    public boolean getBoolean(String section, String var, boolean def) {
      // A missing key yields the default turned to text, which parses back to the default.
      return Boolean.parseBoolean(getString(section, var, String.valueOf(def)));
    }

    public byte[] getBytes(String section, String var, byte[] def) {
      String v = values.get(section + "/" + var);
      // A stored value is turned to bytes with the platform default charset.
      return v == null ? def : v.getBytes();
    }

    public int getInt(String section, String var, int def) {
      // A stored value that is not a number makes parseInt throw NumberFormatException.
      return Integer.parseInt(getString(section, var, String.valueOf(def)));
    }

    public String getString(String section, String var, String def) {
      return values.getOrDefault(section + "/" + var, def);
    }

    public void setInt(String section, String var, int value) throws ConfigException {
      setString(section, var, String.valueOf(value));
    }

    public void setString(String section, String var, String value) throws ConfigException {
      if (value == null) {
        throw new ConfigException("Brak wartości " + var);
      }
      values.put(section + "/" + var, value);
    }

    /**
     * Ignores the store and returns the defaults array as given.
     */
    public String[] readStrings(String name, String def, String[] defaults) {
      return defaults;
    }
  }

  /**
   * Holds one parameter: value carries text and number parameters, and index carries the chosen
   * option of a list parameter.
   */
  static class Param implements CfgParam {

    final String name;
    final ParamType type;
    final String defaultValue;
    final String[] options;
    String value;
    int index;

    Param(String name, ParamType type, String defaultValue, String... options) {
      this.name = name;
      this.type = type;
      this.defaultValue = defaultValue;
      this.options = options;
    }

    public String getName() { return name; }
    public String[] getOptions() { return options; }
    public ParamType getType() { return type; }
    public String getDefaultValue() { return defaultValue; }
    public void setValue(String value) { this.value = value; }
    public String getValue() { return value; }
    public void setIndex(int index) { this.index = index; }
    public int getIndex() { return index; }
  }

  static class PrinterConfig extends AbstractDeviceConfig {

    PrinterConfig(ConfigStore store) {
      super(store);
    }

    @SuppressWarnings("unchecked")
    protected void createParams() {
      params.add(new Param("Port", ParamType.vt_StringPort, "COM1"));
      params.add(new Param("Speed", ParamType.vt_Integer, "9600"));
      // Parity's options are None, Odd and Even, so its default Even sits at index 2.
      params.add(new Param("Parity", ParamType.vt_IndexedList, "Even", "None", "Odd", "Even"));
    }

    /**
     * Serves as the section name, so Port is read from "Drukarka/Port".
     */
    public String getCfgDeviceUniqueName() {
      return "Drukarka";
    }
  }

  @Test
  void prefixedConfigWorksInsideItsSection() throws Exception {

    // PrefixedConfig works only inside section Baza: UserName stored under Inna is not seen, and
    // writes land under "Baza/".
    MapStore store = new MapStore();
    store.values.put("Baza/Port", "5432");
    store.values.put("Inna/UserName", "obcy");
    ConfigSource config = new PrefixedConfig(store, "Baza");

    assertEquals(5432, config.getInt("Port", 0));
    assertEquals("brak", config.getString("UserName", "brak"));
    config.setString("UserName", "kasjer");
    config.setInt("Timeout", 30);
    assertEquals("kasjer", store.values.get("Baza/UserName"));
    assertEquals("30", store.values.get("Baza/Timeout"));
    assertEquals("obcy", store.values.get("Inna/UserName"));
  }

  @Test
  void deviceConfigLoadsAndUpdatesItsParams() {

    MapStore store = new MapStore();
    store.values.put("Drukarka/Port", "COM3");
    PrinterConfig config = new PrinterConfig(store);
    CfgParam[] params = config.getCfgParams();

    // stored value, else the default; a list's default is the index of its default option
    assertEquals("COM3", params[0].getValue());
    assertEquals("9600", params[1].getValue());
    assertEquals(2, params[2].getIndex());

    params[1].setValue("19200");
    config.updateParam(params[1]);
    params[2].setIndex(1);
    config.updateParam(params[2]);
    // A new PrinterConfig on the same store shows the updates reached the store and not just the
    // param objects.
    CfgParam[] reloaded = new PrinterConfig(store).getCfgParams();
    assertEquals("19200", reloaded[1].getValue());
    assertEquals(1, reloaded[2].getIndex());
  }

  @Test
  void deviceConfigUpdateFaults() {

    MapStore store = new MapStore();
    PrinterConfig config = new PrinterConfig(store);
    CfgParam[] params = config.getCfgParams();

    // a number that does not parse is stored as the default
    params[1].setValue("szybko");
    config.updateParam(params[1]);
    assertEquals("9600", store.values.get("Drukarka/Speed"));

    // the store's refusal comes out unchecked
    params[0].setValue(null);
    RuntimeException ex = assertThrows(RuntimeException.class, () -> config.updateParam(params[0]));
    assertInstanceOf(ConfigException.class, ex.getCause());
  }
}
