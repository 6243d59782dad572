/*
 * Walks a RowView's columns in its index's key order, yielding a new ColumnEntry per key; removal
 * is unsupported.
 */
package unnamed;

import java.util.Iterator;

class ColumnIterator implements Iterator {
	Iterator iterator;
	final RowView view;
	
	ColumnIterator(RowView rowView) {
		view = rowView;
		iterator = view.columns.keys();
	}

	@Override
	public boolean hasNext() {
		return iterator.hasNext();
	}

	
	public ColumnValue nextEntry() {
		// Each key is looked back up in the index for its position and type.
		String key = (String)iterator.next();
		ColumnInfo info = view.columns.get(key);
		return new ColumnEntry(this, info, key);
	}

	@Override
	public void remove() {
		throw new UnsupportedOperationException ("Operacja usuwania nie jest obsługiwana");
	}

	@Override
	public Object next() {
		return nextEntry();
	}

}
