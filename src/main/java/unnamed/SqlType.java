package unnamed;

// typ parametru zapytania SQL
public enum SqlType {
    /**
     * Only these kinds exist; there is no boolean or date-only parameter type.
     */
    STRING, INTEGER, NUMBER, TIMESTAMP, VARBINARY
}
