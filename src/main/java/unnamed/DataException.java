/*
 * Checked data-layer error, a DbException subtype with a message and an optional cause.
 */
package unnamed;

public class DataException extends DbException {
    public DataException(String message) {
        super(message);
    }

    public DataException(String message, Throwable cause) {
        super(message, cause);
    }
}
