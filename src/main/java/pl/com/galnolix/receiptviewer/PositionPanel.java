/*
 * Displays the last item of the current receipt, the amount due and, once the receipt is finished,
 * the change, in four stacked labels. onReceipt clears resetPending and queues update on the event
 * thread. A finished receipt also starts ResetTrigger, and refresh blanks all four labels on the
 * event thread.
 */
package pl.com.galnolix.receiptviewer;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.util.ArrayList;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Ekran w trybie POSITION: biezaca pozycja duzym drukiem, kwota do
 * zaplaty i reszta; po zakonczeniu paragonu czyszczony przez
 * {@link ResetTrigger}.
 */
class PositionPanel extends JPanel implements ReceiptListener {

  /**
   * Volatile because onReceipt writes it on the server thread; every incoming receipt sets it back
   * to false.
   */
  volatile boolean resetPending = false;
  final JLabel nameLabel = new JLabel(" ", JLabel.CENTER);
  final JLabel detailLabel = new JLabel(" ", JLabel.CENTER);
  final JLabel paidLabel = new JLabel(" ", JLabel.CENTER);
  final JLabel changeLabel = new JLabel(" ", JLabel.CENTER);
  private final JLabel[] labels = {nameLabel, detailLabel, paidLabel, changeLabel};
  private final ResetTrigger resetTrigger = new ResetTrigger(this);

  PositionPanel(int width, int height) {
    super(new GridLayout(4, 1));
    setPreferredSize(new Dimension(width, height));
    setBackground(Color.WHITE);
    for (JLabel label : labels) {
      // Each label gets a bold font a tenth of the panel height, at least 12.
      label.setFont(new Font(Font.SANS_SERIF, Font.BOLD, Math.max(12, height / 10)));
      add(label);
    }
  }

  @Override
  public void onReceipt(Receipt receipt) {
    resetPending = false;
    SwingUtilities.invokeLater(() -> update(receipt));
  }

  private void update(Receipt receipt) {
    ArrayList items = receipt.getItems();
    // With no items, the name and detail are blanked while the amount due still updates.
    if (items.isEmpty()) {
      nameLabel.setText(" ");
      detailLabel.setText(" ");
    } else {
      ReceiptItem item = (ReceiptItem) items.get(items.size() - 1);
      nameLabel.setText(item.getName());
      detailLabel.setText(item.getQuantity().format("0.###") + " " + item.getUnitName() + " x "
              + item.getPrice().format("0.00") + " = " + item.getValue().format("0.00"));
    }
    paidLabel.setText("Do zapłaty: " + ViewerUtils.formatAmount(receipt.getPaid(), "PLN", Settings.isShowCurrency()));
    // The change is shown only for a finished receipt; any other status blanks it.
    if (receipt.getStatus().equals("zakonczenie")) {
      changeLabel.setText("Reszta: " + ViewerUtils.formatAmount(receipt.getChange(), "PLN", Settings.isShowCurrency()));
      // Runs after the change label is set, so the reset thread starts once for each update of a
      // finished receipt.
      resetTrigger.trigger();
    } else {
      changeLabel.setText(" ");
    }
    Settings.getViewer().refresh();
  }

  /**
   * Czysci ekran po zakonczonym paragonie.
   */
  void refresh() {
    SwingUtilities.invokeLater(() -> {
      for (JLabel label : labels) {
        label.setText(" ");
      }
      Settings.getViewer().refresh();
    });
  }

}
