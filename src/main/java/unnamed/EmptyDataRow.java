/*
 * A data row built in code rather than read from a query. It starts with no values and an empty
 * column index. put either overwrites a known column's slot or appends a new slot, and registers
 * the name with a type inferred from the value.
 */
package unnamed;

import java.math.BigDecimal;
import java.util.Arrays;

// wiersz danych budowany w programie (bez kolumn, dopoki nie zostana dodane przez put)
public class EmptyDataRow extends RowView {

    public EmptyDataRow() {
        super(null, new Object[0], DbRows.newColumnIndex());
    }

    public void put(String name, Object value) {
        ColumnInfo info = columns.get(name);
        // An existing name keeps its index; a new name gets the next slot. For example, with two
        // values already stored, a third name gets index 2 and the array grows to length 3.
        int index = info != null ? info.getIndex() : values.length;
        if (info == null) {
            // Grows by exactly one element, so each new column costs a full array copy.
            values = Arrays.copyOf(values, index + 1);
        }
        values[index] = value;
        columns.addColumn(name, index, typeOf(value));
    }

    private static ColumnType typeOf(Object value) {
        if (value instanceof Integer) {
            return ColumnType.INTEGER;
        }
        if (value instanceof BigDecimal || value instanceof DecimalValue) {
            return ColumnType.DECIMAL;
        }
        if (value instanceof java.util.Date || value instanceof DateValue) {
            return ColumnType.DATE;
        }
        if (value instanceof Boolean) {
            return ColumnType.BOOLEAN;
        }
        if (value instanceof byte[]) {
            return ColumnType.BYTES;
        }
        if (value instanceof LineList) {
            return ColumnType.TABLE;
        }
        if (value instanceof DataRow || value instanceof StructValue) {
            return ColumnType.STRUCT;
        }
        // Any value not matched above, including null, is typed STRING.
        return ColumnType.STRING;
    }
}
