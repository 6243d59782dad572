/*
 * Immutable ColumnInfo that holds a column's position in the row and its type, exactly as passed
 * to the constructor.
 */
package unnamed;

class ColumnSlot implements ColumnInfo {
    private final int index;
    private final ColumnType type;

    ColumnSlot(int index, ColumnType type) {
        this.index = index;
        this.type = type;
    }

    @Override
    public int getIndex() {
        return index;
    }

    @Override
    public ColumnType getType() {
        return type;
    }
}
