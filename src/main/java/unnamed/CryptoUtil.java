/*
 * Static string helpers, filling of EAN check digits, and a keystore check. The token helpers use
 * StringTokenizer, which skips empty tokens, while split keeps them, so counts from the two
 * approaches can differ on the same input.
 */
package unnamed;

import java.io.FileInputStream;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.util.StringTokenizer;
import java.util.regex.Pattern;

public class CryptoUtil {

    public static int countTokens(String s, String delim) {
        return new StringTokenizer(s, delim).countTokens();
    }

    /**
     * The index counts non-empty tokens from 0, and an index past the end returns an empty string;
     * for example, getToken("a,,b", 1, ",") gives b.
     */
    public static String getToken(String s, int index, String delim) {
        StringTokenizer st = new StringTokenizer(s, delim);
        for (int i = 0; st.hasMoreTokens(); i++) {
            String token = st.nextToken();
            if (i == index) {
                return token;
            }
        }
        return "";
    }

    public static String[] split(String s, String delim) {
        // Pattern.quote makes delim literal, and limit -1 keeps trailing empty fields, so
        // split("a,b,", ",") gives three elements.
        return s.split(Pattern.quote(delim), -1);
    }

    /**
     * Any runtime failure returns defaultValue, including a null input (NullPointerException from
     * trim) and text that is not a number.
     */
    public static int parseInt(String s, int defaultValue) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return defaultValue;
        }
    }

    /**
     * A string that is already at or over the length is returned unchanged, not cut.
     */
    public static String padLeft(String s, int length, char c) {
        StringBuilder sb = new StringBuilder();
        for (int i = s.length(); i < length; i++) {
            sb.append(c);
        }
        return sb.append(s).toString();
    }

    public static String fillEan8CheckDigit(String code) {
        return fillEanCheckDigit(code);
    }

    public static String fillEan13CheckDigit(String code) {
        return fillEanCheckDigit(code);
    }

    // GS1 mod 10: weights 3,1,3,... from the digit left of the check position
    private static String fillEanCheckDigit(String code) {
        // The last character is the check position and is replaced; for example, "96385070" gives
        // digit sums 21+0+15+8+9+6+27 = 86, so it becomes "96385074".
        int last = code.length() - 1;
        int sum = 0;
        // weight = 4 - weight alternates the weights between 3 and 1.
        for (int i = last - 1, weight = 3; i >= 0; i--, weight = 4 - weight) {
            sum += (code.charAt(i) - '0') * weight;
        }
        // The outer % 10 turns a sum ending in 0 into check digit 0 instead of 10.
        return code.substring(0, last) + (10 - sum % 10) % 10;
    }

    // Loads the keystore and checks that it holds every named certificate
    public static void checkKeyStore(String path, String password, String[] certificates) throws Exception {
        KeyStore ks = KeyStore.getInstance("JKS");
        try (InputStream in = new FileInputStream(path)) {
            // Errors from opening or loading the file reach the caller; try-with-resources closes
            // the stream in both cases.
            ks.load(in, password.toCharArray());
        }
        // With a null list, the method only checks that the keystore loads.
        if (certificates == null) {
            return;
        }
        for (String alias : certificates) {
            // Null or empty aliases are skipped; the first missing alias ends the check with a
            // KeyStoreException.
            if (alias != null && alias.length() != 0 && !ks.containsAlias(alias)) {
                throw new KeyStoreException("Brak certyfikatu w magazynie kluczy: " + alias);
            }
        }
    }
}
