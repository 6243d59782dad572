/*
 * Common contract for row sources read through hasNext and next, closable, with a name prefix.
 */
package unnamed;

public abstract interface RecordIterator {
	public abstract void close();
	public abstract boolean hasNext() throws DbException;
	public abstract DataRow next() throws DbException;
	public abstract String getPrefix();
}
