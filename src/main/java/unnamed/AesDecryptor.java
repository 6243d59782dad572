/*
 * Decrypts Base64 text with AES/CBC without padding, mapping any failure to a DecryptionException;
 * a second method hands the message to StringCipher with a fixed key string.
 */
package unnamed;

import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesDecryptor {

    public static String decrypt(String encryptedText, byte[] key) throws DecryptionException {
        try {
            SecretKeySpec secretKey = new SecretKeySpec(key, "AES");

            byte[] initVector = new byte[16];
            IvParameterSpec iv = new IvParameterSpec(initVector);
            // With NoPadding the decoded input must be a whole number of 16-byte blocks and the
            // key a valid AES length, or init or doFinal throws.
            Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, secretKey, iv);
            byte[] decoded = Base64.getDecoder().decode(encryptedText);
            byte[] bytes = cipher.doFinal(decoded);
            return new String(bytes, "ISO-8859-2");
        } catch (Exception ex) {
            throw new DecryptionException("Błąd dekodowania wiadomości");
        }
    }

    public static String decryptWithDefaultKey(String message) throws CryptoException {
        String decryptedMessage = StringCipher.decrypt(message, "<DEFAULT_DECRYPTION_KEY>");
        return decryptedMessage;
    }
}
