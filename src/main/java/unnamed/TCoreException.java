/*
 * Adds no state of its own; both constructors pass the message and optional cause straight to
 * DbException.
 */
package unnamed;

/**
 * Blad zasobu zdalnego zglaszany klientowi.
 */
public class TCoreException extends DbException {
    public TCoreException(String message) {
        super(message);
    }

    public TCoreException(String message, Throwable cause) {
        super(message, cause);
    }
}
