/*
 * Immutable set of parameters for generating a product code: the code type, a prefix, a start
 * value, and whether gaps are filled.
 */
package unnamed;

/** Parametry generowania kolejnego wolnego kodu towaru (Product.generateNextCode) */
public class CodeRequest {
	private final CodeType codeType;
	private final String prefix;
	private final int startValue;
	private final boolean fillGaps;

	public CodeRequest(CodeType aCodeType, String aPrefix, int aStartValue, boolean aFillGaps)
	{
		codeType = aCodeType;
		prefix = aPrefix;
		startValue = aStartValue;
		fillGaps = aFillGaps;
	}

	public CodeType getCodeType() { return codeType; }
	public String getPrefix() { return prefix; }
	/**
	 * The stored start value is returned exactly as given; the constructor does not check it.
	 */
	public int getStartValue() { return startValue; }
	/** pierwszy wolny numer zamiast max+1 */
	public boolean isFillGaps() { return fillGaps; }
}
