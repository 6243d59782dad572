/*
 * Declares an empty package-private class with no members.
 */
package pl.aldelin.celto;

class CeltoHelper {
}
