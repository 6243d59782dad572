/*
 * Logging contract taking a java.util.logging level, a message and an optional exception.
 */
package unnamed;

import java.util.logging.Level;

public interface AppLogger {

    void log(Level level, String msg);

    void log(Level level, String msg, Throwable exception);
}
