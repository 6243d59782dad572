package unnamed;

/** Rodzaj generowanego kodu towaru: EAN-8, EAN-13 lub numer */
public enum CodeType {
	Ean8, Ean13, Numeric
}
