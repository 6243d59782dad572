/*
 * Declares an empty public class; it has no fields or methods.
 */
package unnamed;

public class EleventhReport {
}
