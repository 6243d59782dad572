/*
 * Attaches to each main row the rows of named sources that share its key values. convertColumns
 * adds one TABLE column per source after the existing ones, and convertRow fills each with a
 * LineBuffer of matching source rows. Sources are read forward only, with one row per source held
 * in SourceEntry.pending, so main rows and every source must be sorted the same way on the key
 * fields.
 */
package unnamed;

import java.sql.Date;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

public class KeyMerger implements MergeStep {
	private String[] keyFields;
	private ArrayList sources;

	public KeyMerger() {
		keyFields = new String[0];
		sources = new ArrayList();
	}

	@Override
	public void close() {
		for (int i = 0; i < sources.size(); i++) {
			RecordIterator recordsIterator = ((SourceEntry)sources.get(i)).source;
			recordsIterator.close();
		}

	}

	@Override
	public ColumnIndex convertColumns(ColumnIndex sourcesIndex) {
		int maxIndex = -1;
		ColumnIndex parsedIndex = DbRows.newColumnIndex();
		
		//Tworzenie nowego indeksu na podstawie wejściowej listy
		Iterator colIter = sourcesIndex.keys();
		while (colIter.hasNext()) {
			String col = (String)colIter.next();
			ColumnInfo info = sourcesIndex.get(col);
			if (info.getIndex()>maxIndex) maxIndex = info.getIndex();
			parsedIndex.put(col, info);
		}

		//Dodanie nowych pozycji
		for (int i=0; i<sources.size(); i++) {
			// New columns get indexes after the highest existing one; with indexes 0..n-1 that is
			// n, n+1 and so on, matching row.length + i in convertRow.
			maxIndex++;
			parsedIndex.put(((SourceEntry)sources.get(i)).name, new ColumnSlot(maxIndex, ColumnType.TABLE));
		}
		
		return parsedIndex;
	}
	
	/**
	 * Hook for subclasses to drop matching rows; the base keeps all.
	 */
	protected boolean accept(String source, DataRow row) {
		return true;
	}
	
	@Override
	public Object[] convertRow(ColumnIndex fieldsIndex, Object[] row) throws DbException {
		//Ustalanie wartości kluczowych
		Object[] keys = new Object[keyFields.length];
		for (int i = 0; i < keyFields.length; i++) {
			Object o = row[fieldsIndex.get(keyFields[i]).getIndex()];
			if (DbRows.needsKeyConversion(o))
				keys[i] = DbRows.convertKey(o);
			else
				keys[i] = o;
		}
		
		Object[] result = new Object[row.length + sources.size()];
		
		//Dodanie pozycji z wejścia
		for (int i = 0; i < row.length; i++)
			result[i] = row[i];
		
		//Dodanie wejść
		for (int i = 0; i < sources.size(); i++) {
			RecordIterator recordsIterator = ((SourceEntry)sources.get(i)).source;
			String name = ((SourceEntry)sources.get(i)).name;
			LineBuffer buff = new LineBuffer(ColumnType.STRUCT);
			
			// A source row with a smaller key is skipped, equal keys are collected, and a larger
			// key is kept as pending for the next main row. For keys [5] and source keys 3, 5, 5,
			// 7 the buffer gets both 5 rows and 7 waits.
			while (true) {
				DataRow e = ((SourceEntry)sources.get(i)).pending;
				((SourceEntry)sources.get(i)).pending = null;
				try {
					// next throws before the first hasNext on a fresh source; the catch then
					// advances it, and an empty source ends the loop.
					if (e == null) e = recordsIterator.next();
				}catch (DbException dbex) {
					if (recordsIterator.hasNext()) {
						e = recordsIterator.next();
					} else break;
				}
				int cmp = compareKey(keys, e);
				if (cmp == 0)
					try {
						if (accept(name, e)) buff.add(e);
						if (recordsIterator.hasNext())
							continue;
					}catch (Throwable e1) {
						System.out.println("KeyTab: "+Arrays.toString(keys)+" Iterator: "+((SourceEntry)sources.get(i)).name+", rozmiar: "+buff.size());
						throw new DbException(e1.getMessage()); 
					}
				else
				if (cmp > 0 && recordsIterator.hasNext())
					continue;
				else
				if (cmp < 0)
					((SourceEntry)sources.get(i)).pending = e;
				break;
			}
			result[row.length + i] = buff;
		}
		
		return result;
	}

	
	
	/**
	 * Returns the first nonzero field comparison; dates compare through DateUtil, strings ignore
	 * case, anything else is read as Integer.
	 */
	private int compareKey(Object[] keys, DataRow row) {
		int result = 0;
		for (int i = 0; i < keyFields.length; i++) {
			Object key = keys[i];
			if (key instanceof java.sql.Date) {
				result = DateUtil.of((java.sql.Date)key).compareTo(DateUtil.of(row.getDate(keyFields[i])));
			} else {
				if (key instanceof String) {
					result = ((String)key).compareToIgnoreCase(row.getString(keyFields[i]));
					if (result > 0) return 1;
					if (result < 0) return -1;
				}else {
					Integer value = (Integer)key;
					if (value.intValue() > row.getInteger(keyFields[i]).intValue()) return 1;
					if (value.intValue() < row.getInteger(keyFields[i]).intValue()) return -1;
				}
			}
			
			if (result != 0)
				return result;
		}
		return result;
	}
	
	public void addSource(String name, RecordIterator source) {
		SourceEntry s = new SourceEntry(this);
		s.name = name;
		s.source = source;
		sources.add(s);
	}

	public void setKeyFields(String[] keyFields) {
		this.keyFields = keyFields;
	}

}
