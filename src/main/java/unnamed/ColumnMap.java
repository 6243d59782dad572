/*
 * Case-insensitive column index: names are lowercased on every put, get and contains, and a
 * LinkedHashMap keeps keys in insertion order for keys().
 */
package unnamed;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Iterator;

class ColumnMap implements ColumnIndex {
	private HashMap columns = null;
	private int maxIndex = -1;

	public ColumnMap() {
		columns = new LinkedHashMap(30, 0.75f);
	}	
	
	@Override
	public ColumnInfo get(String col) {
		return (ColumnInfo)columns.get(col.toLowerCase());
	}
	
	@Override
	public Iterator keys() {
		return columns.keySet().iterator();
	}

	@Override
	public boolean contains(String col) {
		return columns.containsKey(col.toLowerCase());
	}

	@Override
	public void put(String col, ColumnInfo info) {
		// A name differing only in case, such as "Name" after "NAME", replaces the earlier entry.
		columns.put(col.toLowerCase(), info);
		if (info.getIndex()>maxIndex) maxIndex = info.getIndex();
	}

	@Override
	public void addColumn(String col, int index, ColumnType type) {
		ColumnInfo info = new ColumnSlot(index, type);
		columns.put(col.toLowerCase(), info);
		if (info.getIndex()>maxIndex) maxIndex = info.getIndex();
	}
}
