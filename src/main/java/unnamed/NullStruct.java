/*
 * Empty StructValue: renders as an empty string; copy returns a fresh empty instance.
 */
package unnamed;

class NullStruct implements StructValue {
	@Override
	public String toString() {
		return "";
	}
	@Override
	public boolean isEmpty() {
		return true;
	}
	@Override
	public StructValue copy() {
		return new NullStruct();
	}
}
