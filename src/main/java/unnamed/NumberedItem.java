/*
 * Extends BarcodeBase with two integers, first and second, of which only second can be changed
 * after construction.
 */
package unnamed;

public class NumberedItem extends BarcodeBase
{
	private int first;
	private int second;

	public NumberedItem(int first, int second, BarcodeModules modules) {
		super(modules);
		this.first = first;
		this.second = second;
	}

	public NumberedItem(int first, int moduleSize, int quietZone) {
		// Uses -1 for second when only first is given.
		this(first, -1, moduleSize, quietZone);
	}

	public NumberedItem(int first, int second, int moduleSize, int quietZone) {
		super(moduleSize, quietZone);
		this.first = first;
		this.second = second;
	}

	public int getFirst() {
		return first;
	}

	public int getSecond() {
		return second;
	}

	public void setSecond(int second) {
		this.second = second;
	}

	@Override
	public Object clone()
	{
		// The copy is built with getModules().clone() rather than with the same modules reference.
		return new NumberedItem(first, second, (BarcodeModules)getModules().clone());
	}
}
