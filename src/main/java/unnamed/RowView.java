/*
 * DataRow over one array of values and a column index that maps lowercased names to positions.
 * Each typed getter looks the name up, casts the value, and turns a wrong type into a DbException
 * naming the column; getters without a throws clause let that exception out through sneakyThrow.
 * entries() walks the columns through ColumnIterator.
 */
package unnamed;

import java.math.BigDecimal;
import java.util.Iterator;

class RowView implements DataRow {
	ColumnIndex columns;
	Object[] values;
	final QueryCursor cursor;
	
	RowView(QueryCursor owner, Object[] v, ColumnIndex c) {
		cursor = owner;
		columns = null;
		values = null;
		values = v;
		columns = c;
	}

	@Override
	public Object getValue(String col) throws DbException {
		// An unknown name throws rather than returning null; hasColumn and hasValue test without
		// throwing.
		ColumnInfo info = columns.get(col.toLowerCase());
		if (info==null) throw new DbException("Brak pola: "+col);
		return values[info.getIndex()];
	}

	@Override
	public Iterator entries() {
		return new ColumnIterator(this);
	}

	@Override
	public boolean hasColumn(String colName) {
		return columns.contains(colName.toLowerCase()); 
	}

	@Override
	public BigDecimal getBigDecimal(String colName) throws DbException{
		try {
			Object val = getValue(colName);
			// Integer values are widened, so 7 reads as BigDecimal 7; a null value is returned as
			// null.
			if (val instanceof Integer)
				return new BigDecimal(((Integer)val).intValue());
			else return (BigDecimal)val;
		} catch (java.lang.RuntimeException e) {
			throw new DbException("Błąd odczytu pola: "+colName+", nieprawidłowy typ", e);
		}
	}	

	@Override
	public Boolean getBoolean(String colName) {
		try {
			try {
				Object val = getValue(colName);
				// Integers map to booleans: 0 is false, any other number true.
				if (val instanceof Integer)
					return new Boolean(((Integer)val).intValue()==0?false:true);
				else return (Boolean)val;
			} catch (java.lang.RuntimeException e) {
				 throw new DbException("Błąd odczytu pola: "+colName+", nieprawidłowy typ", e);
			}
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}
	
	@Override
	public java.util.Date getDate(String colName) {
		try {
			try {
				Object val = getValue(colName);
				// Accepts any java.util.Date subclass, such as java.sql.Date.
				return (java.util.Date)val;
			} catch (java.lang.RuntimeException e) {
				throw new DbException("Błąd odczytu pola: "+colName+", nieprawidłowy typ", e);
			}
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	@Override
	public StructValue getStruct(String colName) throws DbException{
		try {
			Object val = getValue(colName);
			return (StructValue)val;
		} catch (java.lang.RuntimeException e) {
			throw new DbException("Błąd odczytu pola: "+colName+", nieprawidłowy typ", e);
		}
	}
	
	@Override
	public Integer getInteger(String colName) {
		try {
			try {
				Object val = getValue(colName);
				if (val==null) return null;
				// BigDecimal is narrowed with intValue, dropping any fraction, so 3.7 reads as 3.
				if (val instanceof BigDecimal)
					return new Integer(((BigDecimal)val).intValue());
				else return (Integer)val;
			} catch (java.lang.RuntimeException e) {
				throw new DbException("Błąd odczytu pola: "+colName+", nieprawidłowy typ", e);
			}
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	@Override
	public String getString(String colName) {
		try {
			try {
				Object val = getValue(colName);
				// A non-String value, such as an Integer, fails the cast and becomes a
				// DbException.
				return (String)val;
			} catch (java.lang.RuntimeException e) {
				throw new DbException("Błąd odczytu pola: "+colName+", nieprawidłowy typ", e);
			}
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}
	
	@Override
	public DataRow getRow(String colName) {
		try {
			try {
				Object val = getValue(colName);
				return (DataRow)val;
			} catch (java.lang.RuntimeException e) {
				throw new DbException("Błąd odczytu pola: "+colName+", nieprawidłowy typ", e);
			}
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}
	
	@Override
	public LineList getList(String colName) {
		try {
			try {
				Object val = getValue(colName);
				return (LineList)val;
			} catch (java.lang.RuntimeException e) {
				throw new DbException("Błąd odczytu pola: "+colName+", nieprawidłowy typ", e);
			}
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}
	
	@Override
	public byte[] getBytes(String colName) throws DbException {
		try {
			Object o = getValue(colName);
			if (o==null) return null;
			// Unlike the other getters, a value of another type gives null instead of an error.
			if (!(o instanceof byte[])) return null;
			else return (byte[])o;
		} catch (java.lang.RuntimeException rte) {
			throw new DbException("Błąd odczytu pola: "+colName+", nieprawidłowy typ", rte);
		}
	}

	@Override
	public boolean hasValue(String colName) {
		try {
			// False for an unknown column, a null value or any error while reading, so it never
			// throws.
			if (!columns.contains(colName.toLowerCase())) return false;
			Object o = getValue(colName);
			if (o==null) return false;
		} catch (Throwable t) {
			return false;
		}
		return true;
	}

	// Rethrows a checked exception without declaring it
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// T is inferred as RuntimeException at each call, so no throws clause is needed, yet the
		// exception is thrown unchanged.
		throw (T) thrown;
	}
}
