/*
 * Turns barcode data into a stream of module values using the ZXing one-dimensional writers. The
 * constructor encodes the whole string once into a boolean array, and next walks that array,
 * returning 1 for a bar, 0 for a space and -1 once past the end. The position only moves forward,
 * so each instance can be read through only once.
 */
package unnamed;

import com.google.zxing.oned.CodaBarWriter;
import com.google.zxing.oned.Code128Writer;
import com.google.zxing.oned.Code39Writer;
import com.google.zxing.oned.Code93Writer;
import com.google.zxing.oned.EAN13Writer;
import com.google.zxing.oned.EAN8Writer;
import com.google.zxing.oned.ITFWriter;
import com.google.zxing.oned.UPCEWriter;

/**
 * Kolejne moduly kodu kreskowego danego typu dla danych: 1 - kreska, 0 - odstep, -1 - koniec.
 */
class BarcodeEncoder implements Counter {
    private final boolean[] modules;
    private int position = 0;

    public BarcodeEncoder(BarcodeType type, String data) {
        switch (type) {
            case ID_EAN_8: this.modules = new EAN8Writer().encode(data); break;
            case ID_EAN_13: this.modules = new EAN13Writer().encode(data); break;
            // UPC-A data is encoded by the EAN-13 writer after a leading 0 is prepended.
            case ID_UPC_A: this.modules = new EAN13Writer().encode("0" + data); break;
            case ID_UPC_E: this.modules = new UPCEWriter().encode(data); break;
            case ID_CODE_39: this.modules = new Code39Writer().encode(data); break;
            case ID_CODE_93: this.modules = new Code93Writer().encode(data); break;
            case ID_CODE_128: this.modules = new Code128Writer().encode(data); break;
            case ID_ITF: this.modules = new ITFWriter().encode(data); break;
            case ID_CODOBAR: this.modules = new CodaBarWriter().encode(data); break;
            // Any type not listed in this switch fails at construction, before any module is
            // produced.
            default: throw new IllegalArgumentException("Nieobsługiwany typ kodu kreskowego " + type);
        }
    }

    public int next() {
        // At the end the position no longer moves, so every later call also returns -1.
        return this.position < this.modules.length ? apply(this.position++) : -1;
    }

    /**
     * The index is not range-checked; a value outside the array throws
     * ArrayIndexOutOfBoundsException.
     */
    public int apply(int v) {
        return this.modules[v] ? 1 : 0;
    }
}
