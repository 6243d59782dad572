package unnamed;

import java.util.Iterator;

// indeks kolumn wiersza: nazwa (male litery) -> polozenie i typ
public interface ColumnIndex {
    ColumnInfo get(String col);

    Iterator keys();

    boolean contains(String col);

    void put(String col, ColumnInfo info);

    void addColumn(String col, int index, ColumnType type);
}
