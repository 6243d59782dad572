package unnamed;

/**
 * Singleton access to the application message resource bundle.
 */
public class AppMessages extends ResourceBundleBase {

    private static AppMessages instance = null;

    /**
     * The singleton constructor.
     */
    private AppMessages() {
    }

    /**
     * Returns the shared instance, (re)creating its bundle on every call.
     */
    public static AppMessages getInstance() {
        if (instance == null) {
            instance = new AppMessages();
        }
        instance.createBundle();
        return instance;
    }

    /**
     * Get the name of the resource bundle as used for a jar file archive.
     *
     * @return the jar resource bundle string name.
     */
    @Override
    public String getBundleNameJar() {
        // Base name of the message bundle inside the jar; renaming or moving the properties files
        // means changing this string.
        return "pl.com.galnolix.appbasegui.messages";
    }
}
