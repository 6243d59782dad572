package unnamed;

/** Rodzaj jednostki zbiorczej: paleta, mix, warstwy */
public enum UnitType {
	sktPalety(0), sktMix(1), sktWarstwy(2);

	private final int code;

	UnitType(int aCode) { code = aCode; }

	public int getCode() { return code; }
}
