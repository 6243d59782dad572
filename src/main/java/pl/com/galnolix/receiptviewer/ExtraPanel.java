/*
 * Shows the texts of the last receipt item in a window owned by the viewer frame. onReceipt,
 * called on the server thread, passes each receipt to update on the event thread. update rebuilds
 * the labels and shows the window only when there is at least one label.
 */
package pl.com.galnolix.receiptviewer;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Rectangle;
import java.util.ArrayList;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JWindow;
import javax.swing.SwingUtilities;

/**
 * Opisy ostatniej pozycji paragonu (opis1..opis5) i liczba
 * wielopakow, w dolnym lewym rogu ekranu; ukryte, gdy ich brak.
 */
class ExtraPanel extends JWindow implements ReceiptListener {

  final JPanel content = new JPanel(new GridLayout(0, 1));

  ExtraPanel() {
    super(Settings.getViewer().frame);
    Rectangle screen = Settings.getScreenBounds();
    // Places the window in the bottom-left quarter: on a 0,0,1920,1080 screen it sits at 0,810
    // with size 960x270.
    setBounds(screen.x, screen.y + screen.height * 3 / 4, screen.width / 2, screen.height / 4);
    content.setBackground(new Color(255, 255, 224));
    setContentPane(content);
  }

  @Override
  public void onReceipt(Receipt receipt) {
    SwingUtilities.invokeLater(() -> update(receipt));
  }

  private void update(Receipt receipt) {
    ArrayList items = receipt.getItems();
    content.removeAll();
    if (!items.isEmpty() && !receipt.getStatus().equals("zakonczenie")) {
      ReceiptItem item = (ReceiptItem) items.get(items.size() - 1);
      // Empty texts are skipped, so every description must be non-null; the pack count adds a line
      // only when it is non-empty.
      for (String text : new String[] {item.getDescription1(), item.getDescription2(), item.getDescription3(),
              item.getDescription4(), item.getDescription5(),
              item.getPackCount().isEmpty() ? "" : "Wielopak: " + item.getPackCount()}) {
        if (!text.isEmpty()) {
          JLabel label = new JLabel(" " + text);
          // The font size is an eighth of the window height, at least 10; a height of 270 gives
          // 33.
          label.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, Math.max(10, getHeight() / 8)));
          content.add(label);
        }
      }
    }
    setVisible(content.getComponentCount() > 0);
    validate();
    repaint();
  }

}
