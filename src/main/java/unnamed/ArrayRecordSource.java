/*
 * Walks a fixed array of rows: hasNext moves the position forward and next only returns the row
 * there, so next before the first hasNext throws.
 */
package unnamed;

class ArrayRecordSource implements RecordIterator {
	DataRow[] rows;
	int index = -1;
	
	ArrayRecordSource(DataRow[] r) {
		this.rows = r;
	}
	
	@Override
	public void close() {}
	
	@Override
	public boolean hasNext() {
		if (index+1<rows.length) {
			index++;
			return true;
		}
		return false;
	}

	@Override
	public DataRow next() throws DbException {
		if (index<0 || index>=rows.length)
			throw new DbException("Brak wartości");
		return rows[index];
	}

	@Override
	public String getPrefix() {
		return "";
	}

}
