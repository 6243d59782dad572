/*
 * Lists the current receipt's items and the amount due beside the image show. onReceipt hands each
 * receipt to update on the event thread, which rebuilds the list and sets the total. It then picks
 * idle images, a barcode for the last item, or receipt images through the viewer, and refreshes
 * the viewer.
 */
package pl.com.galnolix.receiptviewer;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.util.ArrayList;

import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;

/**
 * Kolumna paragonu obok pokazu obrazow: pozycje i kwota do zaplaty.
 * Przelacza tez obrazy wedlug stanu paragonu.
 */
class ImagePanel extends JPanel implements ReceiptListener {

  final DefaultListModel<String> lines = new DefaultListModel<>();
  final JList<String> list = new JList<>(lines);
  final JLabel totalLabel = new JLabel(" ", JLabel.RIGHT);

  ImagePanel(int width, int height) {
    super(new BorderLayout());
    setPreferredSize(new Dimension(width, height));
    setBackground(Color.WHITE);
    // Fonts scale with the panel: the list text is height/40 (at least 10) and the total is
    // width/14 (at least 12).
    list.setFont(new Font(Font.MONOSPACED, Font.PLAIN, Math.max(10, height / 40)));
    totalLabel.setFont(new Font(Font.SANS_SERIF, Font.BOLD, Math.max(12, width / 14)));
    // The scroll bars are hidden, so update scrolls to the last line itself.
    add(new JScrollPane(list, ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER,
            ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER), BorderLayout.CENTER);
    add(totalLabel, BorderLayout.PAGE_END);
  }

  @Override
  public void onReceipt(Receipt receipt) {
    SwingUtilities.invokeLater(() -> update(receipt));
  }

  private void update(Receipt receipt) {
    ArrayList items = receipt.getItems();
    lines.clear();
    for (Object o : items) {
      ReceiptItem item = (ReceiptItem) o;
      // Quantities use the pattern 0.### and prices and values use 0.00.
      lines.addElement(item.getName() + "  " + item.getQuantity().format("0.###") + " " + item.getUnitName()
              + " x " + item.getPrice().format("0.00") + " = " + item.getValue().format("0.00"));
    }
    if (!lines.isEmpty()) list.ensureIndexIsVisible(lines.size() - 1);
    totalLabel.setText("Do zapłaty: " + ViewerUtils.formatAmount(receipt.getPaid(), "PLN", Settings.isShowCurrency()));

    ViewerWindow viewer = Settings.getViewer();
    // A finished receipt takes priority; a barcode is shown only when there are items and barcode
    // images are configured, otherwise receipt images are shown.
    if (receipt.getStatus().equals("zakonczenie")) {
      viewer.showIdleImages();
    } else if (!items.isEmpty() && Settings.getBarcodeImages().length != 0) {
      viewer.showBarcode(((ReceiptItem) items.get(items.size() - 1)).getCode(), true);
    } else {
      viewer.ensureReceiptImages();
    }
    viewer.refresh();
  }

}
