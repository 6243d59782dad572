package pl.com.galnolix.receiptviewer;

import javax.swing.SwingUtilities;

/**
 * Program ekranu klienta: {@code ReceiptViewer [plik ustawien]}.
 */
public class ReceiptViewer {

  public static void main(String[] args) {
    Settings.init(args);
    Settings.getServer().start();
    SwingUtilities.invokeLater(() -> Settings.getViewer().show());
  }

}
