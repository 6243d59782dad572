/*
 * Checks message lookup: AppMessages returns the text for a known key and wraps an unknown key in
 * exclamation marks, as MessageBundle does for every key when it has no bundle.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class MessageBundleTest {

  @Test
  void keyFoundOrShownAsMissing() {

    assertEquals("Galnolix", AppMessages.getInstance().getString("App.title"));
    assertEquals("!Brak.klucza!", AppMessages.getInstance().getString("Brak.klucza"));
    // no bundle on the class path
    assertEquals("!App.title!", MessageBundle.getInstance().getString("App.title"));
  }
}
