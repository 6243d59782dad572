/*
 * Builds a window that the viewer's main frame owns, laid out as a four-row grid. Each row holds a
 * caption and a right-aligned amount label that starts at 0.00. Receipt messages arrive on the
 * server thread and are passed to the Swing event thread as a ReceiptStatusUpdater, which is given
 * this panel and the receipt.
 */
package pl.com.galnolix.receiptviewer;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JWindow;
import javax.swing.SwingUtilities;

import unnamed.DecimalUtils;
import unnamed.DecimalValue;

/**
 * Okienko z podsumowaniem platnosci (rabat, do zaplaty, EUR, reszta),
 * pokazywane nad pokazem obrazow przez {@link ReceiptStatusUpdater}.
 */
class ReceiptPanel extends JWindow implements ReceiptListener {

  DecimalValue lastPaid = DecimalUtils.ZERO;
  final JLabel discountLabel = new JLabel("0.00", JLabel.RIGHT);
  final JLabel paidLabel = new JLabel("0.00", JLabel.RIGHT);
  final JLabel eurLabel = new JLabel("0.00", JLabel.RIGHT);
  final JLabel changeLabel = new JLabel("0.00", JLabel.RIGHT);
  final Component container = this;
  volatile ReceiptHideTask hideTask = null;

  ReceiptPanel(int width, int height) {
    // Settings.getViewer() must already be set up, because its frame becomes the owner of this
    // window.
    super(Settings.getViewer().frame);
    setSize(width, height);
    JPanel content = new JPanel(new GridLayout(4, 2));
    content.setBackground(Color.WHITE);
    content.setBorder(BorderFactory.createLineBorder(Color.DARK_GRAY, 3));
    // Font size is one eighth of the window height but never below 12 points, so a window 200
    // pixels high gets 25.
    Font font = new Font(Font.SANS_SERIF, Font.BOLD, Math.max(12, height / 8));
    addRow(content, "Rabat", discountLabel, font);
    addRow(content, "Do zapłaty", paidLabel, font);
    addRow(content, "EUR", eurLabel, font);
    addRow(content, "Reszta", changeLabel, font);
    setContentPane(content);
  }

  private static void addRow(JPanel content, String caption, JLabel label, Font font) {
    JLabel captionLabel = new JLabel(" " + caption);
    captionLabel.setFont(font);
    label.setFont(font);
    content.add(captionLabel);
    content.add(label);
  }

  @Override
  public void onReceipt(Receipt receipt) {
    // Swing components may only be touched on the event thread, so the update is queued rather
    // than run on the calling thread.
    SwingUtilities.invokeLater(new ReceiptStatusUpdater(this, receipt));
  }

}
