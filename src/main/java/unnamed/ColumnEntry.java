/*
 * One column of a RowView as name, type and value; ColumnIterator builds one per index key.
 */
package unnamed;

class ColumnEntry implements ColumnValue {
	Object value;
	ColumnType type;
	String name;
	final ColumnInfo info;
	final String key;
	final ColumnIterator owner;

	ColumnEntry(ColumnIterator iterator, ColumnInfo info, String key) {
		owner = iterator;
		this.info = info;
		this.key = key;
		// Reads the view's value once, at construction.
		value = owner.view.values[info.getIndex()];
		type = info.getType();
		name = key;
	}

	@Override
	public Object getValue() {
		return value;
	}

	@Override
	public ColumnType getType() {
		return type;
	}

	@Override
	public String getName() {
		return name;
	}

}
