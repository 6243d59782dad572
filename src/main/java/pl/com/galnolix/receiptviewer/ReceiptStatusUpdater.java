/*
 * Applies one receipt's status to a ReceiptPanel. "zmiana" with the paid amount unchanged since
 * the last receipt shows the discount, the PLN and EUR totals, and zero change. "zakonczenie"
 * shows the change and hides the container at once or after the hide delay. "inicjacja" without
 * items changes nothing. Every other case hides the container.
 */
package pl.com.galnolix.receiptviewer;

class ReceiptStatusUpdater implements Runnable {

  final Receipt receipt;
  final ReceiptPanel panel;

  ReceiptStatusUpdater(ReceiptPanel panel, Receipt receipt) {
    this.panel = panel;
    this.receipt = receipt;
  }

  @Override
  public void run() {
    // compareTo compares numeric value: for example, previous 12.50 and current 12.50 show the
    // totals. A differing amount falls through to the last branch, which hides the panel.
    if (receipt.getStatus().equals("zmiana")
            && panel.lastPaid.compareTo(receipt.getPaid()) == 0) {
      panel.discountLabel.setText(receipt.getDiscount().format("0.00"));
      panel.paidLabel.setText(ViewerUtils.formatAmount(receipt.getPaid(), "PLN",
              Settings.isShowCurrency()));
      panel.eurLabel.setText(ViewerUtils.formatAmount(receipt.getToPayEur(), "EUR",
              Settings.isShowCurrency()));
      panel.changeLabel.setText("0.00");
      // Clearing hideTask makes any pending ReceiptHideTask fail its identity check, so it will
      // not hide the panel just shown.
      panel.hideTask = null;
      panel.container.setVisible(true);
      panel.validate();
      panel.repaint();
      Settings.getViewer().refresh();

    } else if (receipt.getStatus().equals("zakonczenie")) {
      panel.changeLabel.setText(receipt.getChange().format("0.00"));
      // A hide delay of 0 hides the container at once instead of starting a ReceiptHideTask.
      if (Settings.getHideDelaySeconds() != 0) {
        panel.hideTask = new ReceiptHideTask(this);
        (new Thread(panel.hideTask)).start();
      } else {
        panel.container.setVisible(false);
      }
      panel.validate();
      panel.repaint();
      Settings.getViewer().refresh();

    } else if (receipt.getStatus().equals("inicjacja")
            && receipt.getItems().size() <= 0) {
      // inicjacja bez pozycji - nic nie zmieniaj
    } else {
      panel.container.setVisible(false);
      panel.validate();
      panel.repaint();
      Settings.getViewer().refresh();
    }
    // This is recorded after every branch, including the no-op one, so the next "zmiana" is
    // compared with this receipt.
    panel.lastPaid = receipt.getPaid();
  }

}
