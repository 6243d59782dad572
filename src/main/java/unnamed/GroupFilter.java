package unnamed;

import java.util.ArrayList;

// laczy kolejne wiersze kursora w grupy
public interface GroupFilter {
    Object[] convertGroup(ColumnIndex columns, ArrayList group) throws DbException;

    boolean isGroupBreak(ColumnIndex columns, Object[] prev, Object[] cur) throws DbException;
}
