package unnamed;

// przeksztalca kolumny i wiersze kursora; wiersz null jest pomijany
public interface RowConverter {
    ColumnIndex convertColumns(ColumnIndex columns);

    /**
     * May throw DbException for a row it cannot convert.
     */
    Object[] convertRow(ColumnIndex columns, Object[] row) throws DbException;
}
