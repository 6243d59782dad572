/*
 * Receipt messages are moved onto the Swing event thread. There, update either hides the window,
 * or fills the count label and shows the window. After showing it, update brings the receipt panel
 * back on top and starts a one-shot timer that hides the window again. A newer receipt stops the
 * older timer before starting its own.
 */
package pl.com.galnolix.receiptviewer;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JWindow;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

/**
 * Podsumowanie zakonczonego paragonu (liczba pozycji i zwrotow),
 * pokazywane po "zakonczenie" pod okienkiem reszty przez czas
 * ukrycia tego okienka.
 */
class SummaryPanel extends JWindow implements ReceiptListener {

  final JLabel countLabel = new JLabel(" ", JLabel.CENTER);
  private Timer timer = null;

  SummaryPanel(int width, int height) {
    super(Settings.getViewer().frame);
    setSize(width, height);
    JPanel content = new JPanel(new BorderLayout());
    content.setBackground(Color.WHITE);
    content.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(Color.DARK_GRAY, 3),
            BorderFactory.createEmptyBorder(height / 20, 0, height / 20, 0)));
    // napisy nad i pod okienkiem reszty, ktore zakrywa srodek
    JLabel title = new JLabel("Dziękujemy za zakupy", JLabel.CENTER);
    for (JLabel label : new JLabel[] {title, countLabel}) {
      // Both labels use one fourteenth of the window height as font size, at least 12 points.
      label.setFont(new Font(Font.SANS_SERIF, Font.BOLD, Math.max(12, height / 14)));
    }
    content.add(title, BorderLayout.PAGE_START);
    content.add(countLabel, BorderLayout.PAGE_END);
    setContentPane(content);
  }

  @Override
  public void onReceipt(Receipt receipt) {
    SwingUtilities.invokeLater(() -> update(receipt));
  }

  private void update(Receipt receipt) {
    // Any other status, or a delay of zero, hides the window at once, so a zero delay turns the
    // summary off entirely.
    if (!receipt.getStatus().equals("zakonczenie") || Settings.getHideDelaySeconds() == 0) {
      setVisible(false);
      return;
    }
    int returns = 0;
    for (Object item : receipt.getItems()) {
      if (((ReceiptItem) item).returned) returns++;
    }
    // For three items, one of them returned, this reads "Pozycji: 3, w tym zwrotów: 1".
    countLabel.setText("Pozycji: " + receipt.getItems().size() + ", w tym zwrotów: " + returns);
    setVisible(true);
    // okienko reszty zostaje na wierzchu
    if (Settings.getViewer().hideReceiptPanel()) Settings.getViewer().showReceiptPanel();
    // Stopping the previous timer keeps it from hiding the window shown for this receipt too
    // early.
    if (timer != null) timer.stop();
    // The delay is converted to milliseconds, so 5 seconds gives 5000; the timer runs once and
    // then hides the window.
    timer = new Timer(Settings.getHideDelaySeconds() * 1000, e -> setVisible(false));
    timer.setRepeats(false);
    timer.start();
  }

}
