/*
 * Adds a fixed width and height to BarcodeBase, built either around existing modules or from a
 * module size and quiet zone.
 */
package unnamed;

public class Barcode extends BarcodeBase {
    private int width;
    private int height;

    public Barcode(int width, int height, BarcodeModules modules) {
        super(modules);
        this.width = width;
        this.height = height;
    }

    public Barcode(int width, int height, int moduleSize) {
        this(width, height, moduleSize, -1);
    }

    public Barcode(int width, int height, int moduleSize, int quietZone) {
        super(moduleSize, quietZone);
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return this.width;
    }

    public int getHeight() {
        return this.height;
    }

    /**
     * The copy gets the same width and height and a clone of the modules made by their own clone
     * method.
     */
    public Object clone() {
        return new Barcode(this.width, this.height, (BarcodeModules) this.getModules().clone());
    }
}
