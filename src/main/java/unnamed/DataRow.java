/*
 * Read access to one row of named columns: raw values, typed getters, nested rows, structures and
 * lists, and checks for whether a column exists or holds a value. Only some of the getters declare
 * DbException.
 */
package unnamed;

import java.math.BigDecimal;
import java.util.Date;
import java.util.Iterator;

public interface DataRow {

    Object getValue(String col) throws DbException;

    Iterator entries();

    boolean hasColumn(String colName);

    BigDecimal getBigDecimal(String colName) throws DbException;

    Boolean getBoolean(String colName);

    Date getDate(String colName);

    StructValue getStruct(String colName) throws DbException;

    Integer getInteger(String colName);

    String getString(String colName);

    DataRow getRow(String colName);

    LineList getList(String colName);

    byte[] getBytes(String colName) throws DbException;

    boolean hasValue(String colName);
}
