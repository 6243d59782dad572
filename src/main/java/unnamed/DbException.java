/*
 * Base checked database exception with a message and an optional cause.
 */
package unnamed;

public class DbException extends Exception {
    public DbException(String message) {
        super(message);
    }

    public DbException(String message, Throwable cause) {
        super(message, cause);
    }
}
