/*
 * Row converter for single-row reads: it ignores the incoming layout and returns a fresh one
 * holding a single integer column at position zero.
 */
package unnamed;

// z wiersza Asort zostawia tylko kolumne AsId
class AsIdMapper implements RowConverter {
    @Override
    public ColumnIndex convertColumns(ColumnIndex columns) {
        ColumnIndex idx = DbRows.newColumnIndex();

        idx.put("AsId", new ColumnSlot(0, ColumnType.INTEGER));

        return idx;
    }

    @Override
    public Object[] convertRow(ColumnIndex columns, Object[] row) {
        // Finds where AsId sits in the source layout before reading it.
        Integer asId = DbRows.toInteger(row[columns.get("AsId").getIndex()]);

        return new Object[]{ asId };
    }
}
