/*
 * Plain record whose fields are all public and set directly by callers; each string and byte-array
 * field starts non-null, as empty text or a zero-length array.
 */
package unnamed;

public class SyncRecord {

    public String title = "";
    public int status = 0;
    public int flags = 0;

    public String checksumText;
    public byte[] checksumBytes;

    public String prefix = "";

    public byte[] payload;

    public String source = "";

    /**
     * Inicjalizuje puste tablice bajtów i pusty tekst skrótu.
     */
    public SyncRecord() {
        this.checksumBytes = new byte[0];
        this.payload = new byte[0];

        this.checksumText = "";
    }
}
