/*
 * Exception describing a missing or uninitialised resource by name and type. The message is built
 * on demand in getMessage from the stored error kind.
 */
package unnamed;

public class ResourceException extends Exception
{

    private ResourceErrorType errorType;
    private String resourceName;
    private String resourceType;
    private String errorDetail;

    public ResourceException(ResourceErrorType errorType, String resourceName, String resourceType)
    {
        // Defaults are assigned and then replaced by the arguments, so a null argument is kept as
        // null.
        this.errorType = ResourceErrorType.RESOURCE_NOT_FIND;
        this.resourceName = "";
        this.resourceType = "";
        errorDetail = "";
        this.errorType = errorType;
        this.resourceName = resourceName;
        this.resourceType = resourceType;
    }

    @Override
    public String getMessage()
    {
        // A null errorType makes this switch throw NullPointerException.
        switch(errorType)
        {
        case RESOURCE_NOT_FIND:
            return (new StringBuilder()).append("Zasób nie został znaleziony. Nazwa: ").append(resourceName).append(", typ:").append(resourceType).toString();

        case RESOURCE_NOT_INITIALIZED:
            // errorDetail is appended as it stands after the type.
            return (new StringBuilder()).append("Zasób nie został zainicjowany. Nazwa: ").append(resourceName).append(", typ:").append(resourceType).append(", błąd: ").append(errorDetail).toString();
        }
        return (new StringBuilder()).append("Nieznany typ błędu [").append(errorType.toString()).append("]").toString();
    }
}
