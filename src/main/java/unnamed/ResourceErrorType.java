/*
 * Kinds of resource failure that ResourceException turns into messages.
 */
package unnamed;

public enum ResourceErrorType
{
    RESOURCE_NOT_FIND, RESOURCE_NOT_INITIALIZED
}
