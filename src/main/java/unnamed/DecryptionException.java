/*
 * Checked exception carrying only a message, thrown by AesDecryptor.decrypt.
 */
package unnamed;

public class DecryptionException extends Exception {
    public DecryptionException(String message) {
        super(message);
    }
}
