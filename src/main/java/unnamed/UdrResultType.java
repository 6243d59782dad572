/*
 * Declares a package-private enum with two constants, UdrStruct and UdrIterator.
 */
package unnamed;

enum UdrResultType {
    UdrStruct, UdrIterator
}
