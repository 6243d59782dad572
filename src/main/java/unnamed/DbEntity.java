/*
 * Subclasses first point the protected fields map at their record, then call the add*Field methods
 * with a DataRow. Each call records the column's original-case name and SQL type in definitions
 * and stores the converted value under the lowercase name. The definitions then drive toDataRow,
 * buildParams, buildUpdateSql and buildInsertSql, so only defined fields take part, in the order
 * they were first defined. definedFor ties the definitions to one fields map; when a subclass
 * swaps in a new map, the next definition starts the list afresh.
 */
package unnamed;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

/**
 * Wspolna baza repozytoriow tabel: pola rekordu w mapie (nazwa kolumny malymi literami -> wartosc
 * Integer, String, DecimalValue, DateValue, byte[] lub null) oraz budowanie parametrow i polecen INSERT/UPDATE.
 */
public abstract class DbEntity {
    /**
     * A subclass must assign this map before any add or set call, because every write goes
     * straight into it; its keys are lowercase column names.
     */
    protected HashMap<String, Object> fields;

    // definicje pol w kolejnosci dodania: nazwa malymi literami -> {nazwa, typ parametru dla NULL}
    private final LinkedHashMap<String, Object[]> definitions = new LinkedHashMap<String, Object[]>();
    /**
     * The map the current definitions were built for, compared by identity rather than by content.
     */
    private HashMap<String, Object> definedFor = null;

    public DbEntity() {
    }

    private void define(String name, SqlType kind) {
        // A different map means a new record, so old definitions are dropped. Re-adding a known
        // name keeps its first position in the LinkedHashMap but replaces its type.
        if (definedFor != fields) {
            definitions.clear();
            definedFor = fields;
        }
        definitions.put(name.toLowerCase(), new Object[] { name, kind });
    }

    // kind null: wartosc bez zmiany typu (VALUE), NULL wiazany jako liczba
    private void addField(String name, DataRow row, boolean nullable, SqlType kind, Object defaultValue) {
        define(name, kind == null ? SqlType.NUMBER : kind);
        // When the column is absent, the field is null if nullable and otherwise takes the
        // default, such as 0 for an int field. A column that is present always wins, even when its
        // value is null.
        Object value = nullable ? null : defaultValue;
        if (row.hasColumn(name)) {
            try {
                value = convert(row.getValue(name), kind);
            } catch (DbException e) {
                // Reading the row can throw the checked DbException, which is rethrown unchecked
                // with the same message and cause.
                throw new IllegalArgumentException(e.getMessage(), e);
            }
        }
        fields.put(name.toLowerCase(), value);
    }

    /**
     * Normalises row values to the types the map holds; a null value falls through every check and
     * stays null.
     */
    private static Object convert(Object value, SqlType kind) {
        // A string field takes the text of any non-null value, so a Date column read as a string
        // stores Date.toString().
        if (value != null && kind == SqlType.STRING) {
            return value.toString();
        }
        if (value instanceof BigDecimal) {
            // A BigDecimal becomes an Integer only for int fields; for decimal, date or untyped
            // fields it becomes a DecimalValue.
            return kind == SqlType.INTEGER ? DbRows.toInteger(value) : DecimalUtils.fromBigDecimal((BigDecimal) value);
        }
        if (value instanceof java.util.Date) {
            // Any Date, java.sql.Timestamp included, becomes a DateValue for every field kind
            // except string.
            return DateUtil.of((java.util.Date) value);
        }
        if (value instanceof Number && kind == SqlType.NUMBER) {
            // Other numbers reach a DecimalValue through their text, so a Long 5 in a decimal
            // field becomes DecimalValue 5.
            return DecimalUtils.fromBigDecimal(new BigDecimal(value.toString()));
        }
        if (value instanceof Number && kind == SqlType.INTEGER) {
            return DbRows.toInteger(value);
        }
        // Anything else is stored unchanged, for example an Integer in an untyped value column, or
        // a byte array.
        return value;
    }

    protected void addIntField(String name, DataRow row) {
        addIntField(name, row, true);
    }

    protected void addIntField(String name, DataRow row, boolean nullable) {
        addField(name, row, nullable, SqlType.INTEGER, Integer.valueOf(0));
    }

    protected void addStringField(String name, DataRow row) {
        addStringField(name, row, true);
    }

    protected void addStringField(String name, DataRow row, boolean nullable) {
        addField(name, row, nullable, SqlType.STRING, "");
    }

    protected void addDecimalField(String name, DataRow row) {
        addDecimalField(name, row, true);
    }

    protected void addDecimalField(String name, DataRow row, boolean nullable) {
        addField(name, row, nullable, SqlType.NUMBER, DecimalUtils.ZERO);
    }

    protected void addValueColumn(String name, DataRow row) {
        addField(name, row, true, null, DecimalUtils.ZERO);
    }

    protected void addDateField(String name, DataRow row) {
        addDateField(name, row, true);
    }

    protected void addDateField(String name, DataRow row, boolean nullable) {
        addField(name, row, nullable, SqlType.TIMESTAMP, null);
    }

    // po zdefiniowaniu pol; zmiany nie sa sledzone (UPDATE zapisuje wszystkie pola)
    protected void afterFieldsDefined() {
    }

    // po zapisie do bazy; jak wyzej
    protected void markSaved() {
    }

    protected void copyFieldsTo(Map target) {
        target.putAll(fields);
    }

    /**
     * Each getter casts, so it throws ClassCastException when the stored type differs, e.g.
     * reading an Integer kept by addValueColumn through getDecimalValue.
     */
    public Integer getInteger(String name) {
        return (Integer) fields.get(name.toLowerCase());
    }

    public String getStringValue(String name) {
        return (String) fields.get(name.toLowerCase());
    }

    public DecimalValue getDecimalValue(String name) {
        return (DecimalValue) fields.get(name.toLowerCase());
    }

    public DateValue getDateValue(String name) {
        return (DateValue) fields.get(name.toLowerCase());
    }

    // ustawia wartosc pola; pole nie zdefiniowane jest dodawane z typem wg wartosci
    public void setValue(String name, Object value) {
        // A swapped fields map also forces a define, and that clears the old definitions. A name
        // that is already defined keeps its type whatever the new value is.
        if (definedFor != fields || !definitions.containsKey(name.toLowerCase())) {
            // The type is inferred from the value, and null maps to STRING, so a null set on a new
            // name is later bound as a string NULL.
            define(name, sqlTypeOf(value));
        }
        fields.put(name.toLowerCase(), value);
    }

    // pole ma wartosc (nie jest NULL)
    public boolean hasValue(String name) {
        return fields.get(name.toLowerCase()) != null;
    }

    public boolean isNull(String name) {
        return fields.get(name.toLowerCase()) == null;
    }

    public void clearValue(String name) {
        // The name is not defined here, so clearing an undefined field keeps it out of parameters
        // and SQL.
        fields.put(name.toLowerCase(), null);
    }

    public DataRow toDataRow(boolean all) {
        EmptyDataRow row = new EmptyDataRow();
        // Walks the definitions rather than the map, so columns come out under their original case
        // and in definition order; map entries that were never defined are left out.
        for (Object[] def : definitions.values()) {
            row.put((String) def[0], fields.get(((String) def[0]).toLowerCase()));
        }
        return row;
    }

    protected static boolean equalValues(Object a, Object b) {
        // DecimalValue equality ignores scale, so 1.5 and 1.50 compare equal here.
        return Objects.equals(a, b);
    }

    protected static boolean equalStrings(String a, String b) {
        return equalValues(a, b);
    }

    private static SqlType sqlTypeOf(Object value) {
        if (value instanceof Integer) {
            return SqlType.INTEGER;
        }
        if (value instanceof DecimalValue || value instanceof BigDecimal) {
            return SqlType.NUMBER;
        }
        if (value instanceof DateValue || value instanceof java.util.Date) {
            return SqlType.TIMESTAMP;
        }
        if (value instanceof byte[]) {
            return SqlType.VARBINARY;
        }
        return SqlType.STRING;
    }

    private static Parameter param(String name, Object value, SqlType kind) {
        // A null value binds a typed NULL using the field's defined type.
        if (value == null) {
            return SqlDbNamedFactory.namedParam(name, kind);
        }
        if (value instanceof Integer) {
            return SqlDbNamedFactory.namedParam(name, (Integer) value);
        }
        if (value instanceof DecimalValue) {
            return SqlDbNamedFactory.namedParam(name, (DecimalValue) value);
        }
        if (value instanceof BigDecimal) {
            return SqlDbNamedFactory.namedParam(name, (BigDecimal) value);
        }
        if (value instanceof DateValue) {
            return SqlDbNamedFactory.namedParam(name, (DateValue) value);
        }
        if (value instanceof java.util.Date) {
            return SqlDbNamedFactory.namedParam(name, (java.util.Date) value);
        }
        if (value instanceof byte[]) {
            return SqlDbNamedFactory.namedParam(name, (byte[]) value);
        }
        // Any other type, such as Boolean, is bound as its text, e.g. "true".
        return SqlDbNamedFactory.namedParam(name, value.toString());
    }

    // parametry ":d<Kolumna>" wszystkich pol (dla klucza i dla wartosci)
    protected ArrayList buildParams(boolean all) {
        ArrayList params = SqlDbNamedFactory.newNamedParams();
        // Adds one parameter per defined field, in definition order, keys and stamp columns
        // included; a column named Price gives the parameter dPrice.
        for (Map.Entry<String, Object[]> e : definitions.entrySet()) {
            params.add(param("d" + e.getValue()[0], fields.get(e.getKey()), (SqlType) e.getValue()[1]));
        }
        return params;
    }

    private static boolean contains(String[] names, String name) {
        // Names match ignoring case, so key "ID" matches field "Id".
        for (String n : names) {
            if (n.equalsIgnoreCase(name)) {
                return true;
            }
        }
        return false;
    }

    // UPDATE t SET f = :df, ..., s = CURRENT_TIMESTAMP WHERE k = :dk AND ...
    protected String buildUpdateSql(boolean all, String table, String[] keys, String[] stampCols) {
        StringBuilder set = new StringBuilder();
        for (Object[] def : definitions.values()) {
            String name = (String) def[0];
            // Keys belong to the WHERE clause and stamp columns get CURRENT_TIMESTAMP, so neither
            // appears among the assignments.
            if (!contains(keys, name) && !contains(stampCols, name)) {
                set.append(set.length() > 0 ? ", " : "").append(name).append(" = :d").append(name);
            }
        }
        // Stamp columns are set even when no field defines them.
        for (String stamp : stampCols) {
            set.append(set.length() > 0 ? ", " : "").append(stamp).append(" = CURRENT_TIMESTAMP");
        }
        if (set.length() == 0) {
            // With nothing to set, a no-op assignment such as Id = Id keeps the statement valid;
            // keys must hold at least one name.
            set.append(keys[0]).append(" = ").append(keys[0]);
        }
        StringBuilder where = new StringBuilder();
        for (String key : keys) {
            where.append(where.length() > 0 ? " AND " : "").append(key).append(" = :d").append(key);
        }
        // Fields Id, Name and Modified, with key Id and stamp Modified, give UPDATE t SET Name =
        // :dName, Modified = CURRENT_TIMESTAMP WHERE Id = :dId.
        return "UPDATE " + table + " SET " + set + " WHERE " + where;
    }

    // INSERT INTO t (c, ...) VALUES (:dc | CURRENT_TIMESTAMP, ...); klucze bez wartosci pomijane (identity)
    protected String buildInsertSql(String table, String[] stampCols, String[] keys) {
        StringBuilder cols = new StringBuilder();
        StringBuilder vals = new StringBuilder();
        for (Map.Entry<String, Object[]> e : definitions.entrySet()) {
            String name = (String) e.getValue()[0];
            // A key left null is omitted so the database can generate it; a key that has a value
            // is inserted explicitly.
            if (contains(stampCols, name) || (contains(keys, name) && fields.get(e.getKey()) == null)) {
                continue;
            }
            cols.append(cols.length() > 0 ? ", " : "").append(name);
            vals.append(vals.length() > 0 ? ", " : "").append(":d").append(name);
        }
        for (String stamp : stampCols) {
            cols.append(cols.length() > 0 ? ", " : "").append(stamp);
            vals.append(vals.length() > 0 ? ", " : "").append("CURRENT_TIMESTAMP");
        }
        // With Id null, a Name field and stamp Created, this yields INSERT INTO t (Name, Created)
        // VALUES (:dName, CURRENT_TIMESTAMP).
        return "INSERT INTO " + table + " (" + cols + ") VALUES (" + vals + ")";
    }

    // MS SQL: wstawienie jawnej wartosci klucza do kolumny identity
    protected String buildInsertPrefix(String table, String[] keys, boolean identity) {
        for (String key : keys) {
            // If any key is null the database supplies it, so no prefix is needed.
            if (fields.get(key.toLowerCase()) == null) {
                return "";
            }
        }
        // The prefix turns on IDENTITY_INSERT only when the table has an identity column, which
        // lets explicit key values through.
        return "IF OBJECTPROPERTY(OBJECT_ID('" + table + "'),'TableHasIdentity')=1 SET IDENTITY_INSERT " + table + " ON; ";
    }
}
