/*
 * Row converter for single-row reads: it ignores the incoming layout and returns a fresh one
 * holding a single integer column at position zero.
 */
package unnamed;

// z wiersza Artykul zostawia tylko kolumne ArtId
class ArtIdMapper implements RowConverter {
    @Override
    public ColumnIndex convertColumns(ColumnIndex columns) {
        ColumnIndex idx = DbRows.newColumnIndex();

        idx.put("ArtId", new ColumnSlot(0, ColumnType.INTEGER));

        return idx;
    }

    @Override
    public Object[] convertRow(ColumnIndex columns, Object[] row) {
        // Finds where ArtId sits in the source layout before reading it.
        Integer artId = DbRows.toInteger(row[columns.get("ArtId").getIndex()]);

        return new Object[]{ artId };
    }
}
