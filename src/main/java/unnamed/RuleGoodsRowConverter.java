package unnamed;

// wiersze RegulaTowar z kodem towaru (RuleGoods.queryDetailsByRule): kolumny i wiersze bez zmian
class RuleGoodsRowConverter implements RowConverter {
    @Override
    public ColumnIndex convertColumns(ColumnIndex columns) {
        return columns;
    }

    @Override
    public Object[] convertRow(ColumnIndex columns, Object[] row) {
        return row;
    }
}
