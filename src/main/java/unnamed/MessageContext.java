/*
 * Marker type passed to MessageHandler alongside each progress message.
 */
package unnamed;

interface MessageContext {
}
