/*
 * An empty public class declaration: no fields, no methods.
 */
package unnamed;

public class EleventhItem {
}
