/*
 * Returns a new BarcodeEncoder for type and data, typed as Counter.
 */
package unnamed;

public class BarcodeFactory {

    public static Counter create(BarcodeType type, String data) {
        return new BarcodeEncoder(type, data);
    }
}
