/*
 * Growable LineList backed by an ArrayList. Items keep their insertion order and are read back by
 * zero-based index, tagged with the element type given at construction.
 */
package unnamed;

import java.util.ArrayList;

// lista wartosci w kolumnie wiersza (np. wiersze szczegolowe, linie pliku)
public class LineBuffer implements LineList {
    private final ColumnType elementType;
    private final ArrayList items = new ArrayList();

    public LineBuffer(ColumnType elementType) {
        this.elementType = elementType;
    }

    public void add(Object item) {
        items.add(item);
    }

    @Override
    public int size() {
        return items.size();
    }

    @Override
    public Object get(int index) {
        // An index outside 0 to size-1 throws IndexOutOfBoundsException from ArrayList.
        return items.get(index);
    }
}
