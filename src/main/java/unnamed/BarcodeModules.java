/*
 * Immutable pair of module size and quiet zone; clone builds a new instance with the same two
 * values instead of calling Object.clone.
 */
package unnamed;

/**
 * Rozmiar modulu i strefa ciszy kodu kreskowego (-1 = domyslna).
 */
public class BarcodeModules implements Cloneable {
    private final int moduleSize;
    private final int quietZone;

    public BarcodeModules(int moduleSize, int quietZone) {
        this.moduleSize = moduleSize;
        this.quietZone = quietZone;
    }

    public Object clone() {
        return new BarcodeModules(this.moduleSize, this.quietZone);
    }
}
