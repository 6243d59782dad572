package unnamed;

// zrodlo wierszy kursora (np. wynik zapytania)
public interface InputSource2 {
    String[] getColumnNames();

    ColumnType[] getColumnTypes();

    boolean next() throws DbException;

    Object getValue(int index) throws DbException;

    void close();
}
