/*
 * Holds one immutable BarcodeModules setting shared by barcodes; the int constructor builds it
 * from a module size and a quiet zone.
 */
package unnamed;

/**
 * Wspolna czesc kodow kreskowych: parametry modulow.
 */
public class BarcodeBase {
    private final BarcodeModules modules;

    public BarcodeBase(BarcodeModules modules) {
        this.modules = modules;
    }

    public BarcodeBase(int moduleSize, int quietZone) {
        this(new BarcodeModules(moduleSize, quietZone));
    }

    public BarcodeModules getModules() {
        return this.modules;
    }
}
