/*
 * Mutable description of a bulk unit. It defaults to a pallet type, ZERO quantities, an empty code
 * and a count of 0. Every getter returns a non-null value until a setter stores null.
 */
package unnamed;

/** Opis jednostki zbiorczej "typ;ilosc;kod;liczba;ilosc2" (Product.parseUnitSpec / formatUnitSpec) */
public class UnitSpec {
	private UnitType unitType = UnitType.sktPalety;
	private DecimalValue quantity = DecimalUtils.ZERO;
	private String code = "";
	private int count = 0;
	private DecimalValue secondQuantity = DecimalUtils.ZERO;

	public UnitType getUnitType() { return unitType; }
	public void setUnitType(UnitType aValue) { unitType = aValue; }
	public DecimalValue getQuantity() { return quantity; }
	public void setQuantity(DecimalValue aValue) { quantity = aValue; }
	public String getCode() { return code; }
	public void setCode(String aValue) { code = aValue; }
	public int getCount() { return count; }
	public void setCount(int aValue) { count = aValue; }
	public DecimalValue getSecondQuantity() { return secondQuantity; }
	public void setSecondQuantity(DecimalValue aValue) { secondQuantity = aValue; }
}
