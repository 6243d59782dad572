/*
 * Orders codes by numeric value; both arguments must be Integer, otherwise a ClassCastException is
 * thrown.
 */
package unnamed;

import java.util.Comparator;

/** Rosnaco numery kodow (Integer) */
public class CodeComparator implements Comparator {
	@Override
	public int compare(Object a, Object b)
	{
		return ((Integer) a).compareTo((Integer) b);
	}
}
