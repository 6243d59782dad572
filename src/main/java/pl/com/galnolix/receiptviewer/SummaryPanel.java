package pl.com.galnolix.receiptviewer;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridLayout;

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
  final JLabel returnsLabel = new JLabel(" ", JLabel.CENTER);

  SummaryPanel(int width, int height) {
    super(Settings.getViewer().frame);
    setSize(width, height);
    JPanel content = new JPanel(new GridLayout(3, 1));
    content.setBackground(Color.WHITE);
    content.setBorder(BorderFactory.createLineBorder(Color.DARK_GRAY, 3));
    JLabel title = new JLabel("Dziękujemy za zakupy", JLabel.CENTER);
    for (JLabel label : new JLabel[] {title, countLabel, returnsLabel}) {
      label.setFont(new Font(Font.SANS_SERIF, Font.BOLD, Math.max(12, height / 12)));
      content.add(label);
    }
    setContentPane(content);
  }

  @Override
  public void onReceipt(Receipt receipt) {
    SwingUtilities.invokeLater(() -> update(receipt));
  }

  @Override
  public void onOperation(Operation operation) {
    // operacje nie zmieniaja podsumowania
  }

  private void update(Receipt receipt) {
    if (!receipt.getStatus().equals("zakonczenie") || Settings.getHideDelaySeconds() == 0) {
      setVisible(false);
      return;
    }
    int returns = 0;
    for (Object item : receipt.getItems()) {
      if (((ReceiptItem) item).returned) returns++;
    }
    countLabel.setText("Liczba pozycji: " + receipt.getItems().size());
    returnsLabel.setText("W tym zwroty: " + returns);
    setVisible(true);
    // okienko reszty zostaje na wierzchu
    if (Settings.getViewer().hideReceiptPanel()) Settings.getViewer().showReceiptPanel();
    Timer timer = new Timer(Settings.getHideDelaySeconds() * 1000, e -> setVisible(false));
    timer.setRepeats(false);
    timer.start();
  }

}
