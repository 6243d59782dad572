/*
 * Checks that AesDecryptor turns Base64 ciphertext and a 16-byte key into the expected text, and
 * that input that is not Base64 comes back as DecryptionException.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

class AesDecryptorTest {
    /**
     * Sixteen ASCII characters give the 16 key bytes.
     */
    private static final byte[] KEY = "klucz-testowy-16".getBytes(StandardCharsets.US_ASCII);

    @Test
    void decryptsAKnownCiphertextAsIso88592() throws Exception {
        assertEquals("Zażółć gęślą jaźń - 32 znaki....",
            AesDecryptor.decrypt("TumTSJCMLQr1elLWLY65zWQzSoQM6/5rHCxcN9VduNM=", KEY));
    }

    @Test
    void badInputGivesDecryptionException() {
        assertThrows(DecryptionException.class, () -> AesDecryptor.decrypt("to nie jest base64!", KEY));
    }
}
