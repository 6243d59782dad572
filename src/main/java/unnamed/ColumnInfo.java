package unnamed;

// polozenie i typ kolumny w wierszu
public interface ColumnInfo {
    int getIndex();

    ColumnType getType();
}
