/*
 * Turns an InputSource2 into a RecordIterator of RowView rows. The column index is built from the
 * source's names, lowercased, with positions from 0. hasNext reads one row or a group of rows,
 * passes it through the group filter or the RowConverter when set, and keeps the result as current
 * for next. close closes the source and any filter that is a MergeStep or ClosableStep.
 */
package unnamed;

import java.util.ArrayList;

class QueryCursor implements RecordIterator {
	private String name = "";
	private RowConverter filter = null;
	private GroupFilter groupFilter = null;
	private InputSource2 source = null;
	private ColumnIndex columns = DbRows.newColumnIndex();
	private ColumnIndex resultColumns = DbRows.newColumnIndex();
	private DataRow current = null;
	private Object[] row = null;
	private int columnCount = 0;
	private ArrayList group = null;

	QueryCursor(InputSource2 source) {
		filter = null;
		groupFilter = null;
		this.source = source;

		initColumns();
		row = new Object[columnCount];
		for (int i=0; i<row.length; i++) row[i] = null;

		resultColumns = columns;
	}

	QueryCursor(InputSource2 source, RowConverter conv) {
		this.filter = conv;
		groupFilter = null;
		this.source = source;

		initColumns();
		row = new Object[columnCount];
		for (int i=0; i<row.length; i++) row[i] = null;
		// With a converter, rows are read through the column index it returns.
		resultColumns = filter.convertColumns(columns);
	}

	private void initColumns() {
		String[] colName = source.getColumnNames();
		ColumnType[] colType = source.getColumnTypes();

		columnCount = colName.length;
		row = null;
		for (int i=0; i<colName.length; i++) 
			columns.put(colName[i].toLowerCase(), new ColumnSlot(i, colType[i]));
	}

	void setName(String value) {
		name = value;
	}

	@Override
	public String getPrefix() {
		return name;
	}

	@Override
	public void close() {
		if (source!=null)
			source.close();
		if (filter instanceof MergeStep && filter!=null) 
			((MergeStep)filter).close();
		if (groupFilter instanceof ClosableStep && groupFilter!=null)
			((ClosableStep)groupFilter).close();
	}

	@Override
	public boolean hasNext() throws DbException {

		// Loops until a row or group survives the filter: a null from the filter skips that input,
		// and only an exhausted source returns false.
		while (true) {
			boolean result = false;		

			//Pobranie danych
			if (groupFilter!=null)
				result = fetchGroup();
			else
				result = fetchRow();

			if (!result) return false;

			//Odfiltrowanie wybranych danych
			Object[] values = null;
			if (groupFilter!=null) values = groupFilter.convertGroup(columns, group);
			else
			if (filter!=null) values = filter.convertRow(columns, row);
			else
				values = row;

			//Jesli filter zwrocil wynik, to breakujemy petle i zwracamy wynik
			if (values!=null) {
				current = new RowView(this, values, resultColumns);
				return true;
			}
		}
	}

	private boolean fetchRow() throws DbException {
		boolean result = source.next();
		if (result) {
			// A fresh array per row, so earlier RowViews keep their values.
			row = new Object[row.length];
			for (int i=0; i<row.length; i++) row[i] = source.getValue(i);
		}
		return result;

	}

	/**
	 * row holds the lookahead read past the previous group and starts the next one. A group ends
	 * when isGroupBreak is true for the held row and the new one, or at the end of the source. If
	 * the next rows are A, A, B and only B breaks, the group gains both A rows and B is held.
	 */
	private boolean fetchGroup() throws DbException {
		group = new ArrayList();
		
		//Dodanie zachowanego elementu
		if (row!=null) group.add(row);
		
		//Pobranie danych
		while (true) {
			if (!source.next()) {
				row = null;
				break;
			} else {
				Object[] values = new Object[columnCount];
				for (int i=0; i<columnCount; i++) values[i] = source.getValue(i);
				if (row==null) {
					//Zachowanie pierwszego elementu
					group.add(values);
					row = values;
				} else {
					if (groupFilter.isGroupBreak(columns, row, values))
						//Nie zaliczono - koniec grupy, wyjscie z petli
					{
						row = values;
						break;
					}
					else
						//Zaliczono - nastepny rzad w grupie
					{
						group.add(values);
						row = values;						
					}
				}
			}
		}

		if (group.size()>0) return true;
		else return false;
	}
	
	@Override
	public DataRow next() throws DbException {
		// next does not advance; it throws until hasNext has succeeded once.
		if (current==null) throw new DbException("Wartość niezainicjowana");
		else return current;
	}

}
