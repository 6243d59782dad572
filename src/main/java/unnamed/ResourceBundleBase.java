/*
 * Looks up localized strings in a bundle named by the subclass. createBundle must run first; until
 * then, or if the bundle or key is missing, the key is returned wrapped in exclamation marks.
 */
package unnamed;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

public abstract class ResourceBundleBase {

    private ResourceBundle bundle = null;

    public abstract String getBundleNameJar();

    public void createBundle() {
        try {
            bundle = ResourceBundle.getBundle(getBundleNameJar());
        } catch (MissingResourceException ex) {
            bundle = null;
        }
    }

    public String getString(String key) {
        try {
            if (bundle != null) {
                return bundle.getString(key);
            }
        } catch (MissingResourceException ex) {
            // zwroc klucz
        }
        // For example, key "title" with no bundle entry gives "!title!".
        return "!" + key + "!";
    }
}
