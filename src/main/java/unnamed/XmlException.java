/*
 * Checked exception for XML errors, with an optional cause.
 */
package unnamed;

/**
 * Wyjatek (nie runtime).
 *
 */
public class XmlException extends Exception {

  public XmlException(String message) {

    super(message);
  }

  public XmlException(String message, Throwable throwable) {

    super(message, throwable);
  }
}
