/*
 * Reads parameters from the Konfig table by group and name through named-parameter SQL helpers,
 * and wraps each row as a key and value pair. A null value is stored as an empty string, so
 * getValue never returns null.
 */
package unnamed;

import java.util.ArrayList;

// parametr konfiguracji z tabeli Konfig (ParGrupa, ParNazwa, ParWartosc)
public class ConfigEntry {
    private final String key;
    private final String value;

    public ConfigEntry(DataRow row) {
        // The row must provide the ParNazwa and ParWartosc columns; ParGrupa is not kept.
        this(row.getString("ParNazwa"), row.getString("ParWartosc"));
    }

    private ConfigEntry(String key, String value) {
        this.key = key;
        this.value = value == null ? "" : value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    // parametr z grupy; brak wiersza daje wartosc pusta
    public static ConfigEntry getParameter(DatabaseConnection con, String group, String name, boolean close)
            throws DataException {
        // Both the group and the name bind as named parameters instead of being joined into the
        // SQL text.
        ArrayList params = SqlDbNamedFactory.newNamedParams();
        params.add(SqlDbNamedFactory.namedParam("dParGrupa", group));
        params.add(SqlDbNamedFactory.namedParam("dParNazwa", name));
        DataRow row = SqlDbNamedFactory.readStructOrNullNamed(con,
                "select * from Konfig where ParGrupa = :dParGrupa and ParNazwa = :dParNazwa", params, null, close);
        // The entry built for a missing row keeps the requested name, so callers cannot tell a
        // missing parameter from one stored as empty.
        return row == null ? new ConfigEntry(name, "") : new ConfigEntry(row);
    }

    // wszystkie parametry grupy
    public static RecordIterator readSection(DatabaseConnection con, String group, boolean close) throws DataException {
        ArrayList params = SqlDbNamedFactory.newNamedParams();
        params.add(SqlDbNamedFactory.namedParam("dParGrupa", group));
        // Returns a cursor over every row of the group; the close flag is passed to the helper
        // unchanged.
        return SqlDbNamedFactory.readIteratorNamed(con, "select * from Konfig where ParGrupa = :dParGrupa", params, null,
                close);
    }
}
