/*
 * Single-method contract for a step that can be closed.
 */
package unnamed;

public interface ClosableStep {
    void close();
}
