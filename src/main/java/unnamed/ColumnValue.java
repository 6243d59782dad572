package unnamed;

// kolumna wiersza przy przegladaniu DataRow.entries()
public interface ColumnValue {
    Object getValue();

    ColumnType getType();

    String getName();
}
