/*
 * Ends the program through Settings.exit as soon as the viewer frame reports that it is closing.
 */
package pl.com.galnolix.receiptviewer;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

// ==========================================================================
// Listener zamykajacy program po zamknieciu okna aplikacji.
class CloseListener extends WindowAdapter {

  final ViewerWindow owner;

  CloseListener(ViewerWindow parent) {
    owner = parent;
  }

  @Override
  public void windowClosing(WindowEvent e) {
    Settings.exit();
  }

}
