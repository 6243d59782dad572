package unnamed;

// wiersze Towar / KodDod bez zmian (czytane sa TowId, Kod i CentrTowId)
class ProductRowConverter implements RowConverter {
    @Override
    public ColumnIndex convertColumns(ColumnIndex columns) {
        return columns;
    }

    @Override
    public Object[] convertRow(ColumnIndex columns, Object[] row) {
        return row;
    }
}
