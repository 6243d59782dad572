package unnamed;

// typ kolumny wiersza danych
public enum ColumnType {
    INTEGER, STRING, DECIMAL, DATE, BOOLEAN, BYTES, STRUCT, TABLE
}
