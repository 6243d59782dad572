/*
 * Immutable name and value pair, applied by SoapClient as request headers.
 */
package unnamed;

public class NameValuePair {
    final String name;
    final String value;

    public NameValuePair(String name, String value) {
        this.name = name;
        this.value = value;
    }
}
