/*
 * Static helpers for row cursors and values. The factories wrap an InputSource2 in a QueryCursor,
 * optionally with a converter and with the SQL set as its name. The remaining methods convert key
 * types, encode file chunks as Base64 lines, and pick a free file name.
 */
package unnamed;

import java.io.File;
import java.math.BigDecimal;
import java.util.Base64;

// funkcje pomocnicze kursorow i wierszy danych
public final class DbRows {
    private DbRows() {
    }

    public static RecordIterator createIterator(InputSource2 source) {
        return new QueryCursor(source);
    }

    public static RecordIterator createIterator(InputSource2 source, RowConverter converter) {
        return new QueryCursor(source, converter);
    }

    public static RecordIterator createIterator(InputSource2 source, String sql) {
        QueryCursor cursor = new QueryCursor(source);
        cursor.setName(sql);
        return cursor;
    }

    public static RecordIterator createIterator(InputSource2 source, RowConverter converter, String sql) {
        QueryCursor cursor = new QueryCursor(source, converter);
        cursor.setName(sql);
        return cursor;
    }

    public static ColumnIndex newColumnIndex() {
        return new ColumnMap();
    }

    /**
     * Checks run in order: null, Integer as is, any other Number truncated by intValue, and
     * otherwise the trimmed text is parsed, which throws NumberFormatException for text that is
     * not a number; for example, BigDecimal 12.9 gives 12.
     */
    public static Integer toInteger(Object value) {
        if (value == null) {
            return null;
        }
        if (value instanceof Integer) {
            return (Integer) value;
        }
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        return Integer.valueOf(value.toString().trim());
    }

    // klucze porownywane przez KeyMerger: Integer, String lub java.sql.Date
    public static boolean needsKeyConversion(Object key) {
        // True only for BigDecimal, Long, Short, and a java.util.Date that is not java.sql.Date,
        // which are exactly the keys that convertKey rewrites.
        return key instanceof BigDecimal || key instanceof Long || key instanceof Short
                || (key instanceof java.util.Date && !(key instanceof java.sql.Date));
    }

    public static Object convertKey(Object key) {
        // Call this only when needsKeyConversion is true; a key that is neither a Date nor a
        // Number throws ClassCastException, and intValue drops BigDecimal fractions.
        if (key instanceof java.util.Date) {
            return new java.sql.Date(((java.util.Date) key).getTime());
        }
        return ((Number) key).intValue();
    }

    // jedna linia tekstu z pierwszych size bajtow porcji pliku
    public static String encodeChunk(byte[] data, int size) {
        // A size of zero or less gives an empty line.
        if (size <= 0) {
            return "";
        }
        // The whole buffer is encoded without a copy when size equals its length; for example, 4
        // bytes of a 6-byte buffer encode to 8 characters.
        return Base64.getEncoder().encodeToString(size == data.length ? data : java.util.Arrays.copyOf(data, size));
    }

    public static byte[] decodeChunk(String line) {
        // Text that is not valid Base64 throws IllegalArgumentException.
        return Base64.getDecoder().decode(line);
    }

    // nazwa wolna w katalogu (takze bez pliku .tmp): nazwa, nazwa(1), nazwa(2)...
    public static String uniqueFileName(String dir, String name) {
        String result = name;
        int dot = name.lastIndexOf('.');
        // The condition dot > 0 keeps a name such as .env whole, so the counter is added at its
        // end, as in .env(1).
        String base = dot > 0 ? name.substring(0, dot) : name;
        String ext = dot > 0 ? name.substring(dot) : "";
        // For example, if report.txt is taken the result is report(1).txt, then report(2).txt;
        // each candidate is built from base, not from the previous result.
        for (int n = 1; new File(dir, result).exists() || new File(dir, result + ".tmp").exists(); n++) {
            result = base + "(" + n + ")" + ext;
        }
        return result;
    }
}
