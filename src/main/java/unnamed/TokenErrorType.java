/*
 * Kinds of token failure that TokenException turns into messages.
 */
package unnamed;

enum TokenErrorType
{
    WRONG_TOKEN, RESOURCE_LOCKED, NONE_TOKEN
}
