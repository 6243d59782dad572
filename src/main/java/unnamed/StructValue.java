/*
 * Values that report whether they are empty and produce copies of themselves.
 */
package unnamed;

public interface StructValue {

    boolean isEmpty();

    StructValue copy();
}
