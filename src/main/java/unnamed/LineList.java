/*
 * Read-only, zero-based indexed view of a list of values with a known size.
 */
package unnamed;

public interface LineList {

    int size();

    Object get(int index);
}
