package unnamed;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * STAND-IN for the product's proprietary string cipher, whose algorithm is not available. It keeps the shapes that
 * DatabaseConnector and AesDecryptor call: AES with a key derived (SHA-256) from the key text and the application name,
 * the cipher text written as decimal digits, three per byte. Passwords encoded by the original product will not match.
 */
public class StringCipher {

    public static String encrypt(boolean strong, String key, String application, byte[] data, boolean compress)
            throws CryptoException {
        StringBuilder digits = new StringBuilder();
        for (byte b : run(Cipher.ENCRYPT_MODE, key, application, data)) {
            digits.append(String.format("%03d", b & 0xff));
        }
        return digits.toString();
    }

    public static byte[] decrypt(boolean strong, String application, String key, String digits) throws CryptoException {
        if (digits.length() % 3 != 0 || !digits.matches("[0-9]*")) {
            throw new CryptoException("Nieprawidłowy szyfrogram");
        }
        byte[] data = new byte[digits.length() / 3];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) Integer.parseInt(digits.substring(3 * i, 3 * i + 3));
        }
        return run(Cipher.DECRYPT_MODE, key, application, data);
    }

    public static String decrypt(String digits, String key) throws CryptoException {
        return new String(decrypt(true, "", key, digits), StandardCharsets.UTF_8);
    }

    private static byte[] run(int mode, String key, String application, byte[] data) throws CryptoException {
        try {
            byte[] k = MessageDigest.getInstance("SHA-256").digest((key + "|" + application).getBytes(StandardCharsets.UTF_8));
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(mode, new SecretKeySpec(Arrays.copyOf(k, 16), "AES"));
            return cipher.doFinal(data);
        } catch (Exception e) {
            throw new CryptoException("Błąd szyfrowania: " + e.getMessage());
        }
    }
}
