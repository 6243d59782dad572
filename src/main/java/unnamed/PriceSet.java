/*
 * Mutable holder for four prices. Each starts as the shared DecimalUtils.ZERO instance until a
 * setter replaces it. Setters store whatever they receive, null included.
 */
package unnamed;

/** Cztery ceny "p1;p2;p3;p4" (Product.parsePriceSet / formatPriceSet) */
public class PriceSet {
	private DecimalValue price1 = DecimalUtils.ZERO;
	private DecimalValue price2 = DecimalUtils.ZERO;
	private DecimalValue price3 = DecimalUtils.ZERO;
	private DecimalValue price4 = DecimalUtils.ZERO;

	public DecimalValue getPrice1() { return price1; }
	public void setPrice1(DecimalValue aValue) { price1 = aValue; }
	public DecimalValue getPrice2() { return price2; }
	public void setPrice2(DecimalValue aValue) { price2 = aValue; }
	public DecimalValue getPrice3() { return price3; }
	public void setPrice3(DecimalValue aValue) { price3 = aValue; }
	public DecimalValue getPrice4() { return price4; }
	public void setPrice4(DecimalValue aValue) { price4 = aValue; }
}
