/*
 * Hides the barcode window ten seconds after it was shown and refreshes the viewer, unless the
 * window is already hidden or a newer task has replaced this one.
 */
package pl.com.galnolix.receiptviewer;

import unnamed.DeviceUtils;

class BarcodeHideTask implements Runnable {

  final FiveClickListener owner;

  BarcodeHideTask(FiveClickListener owner) {
    this.owner = owner;
  }

  @Override
  public void run() {
    DeviceUtils.sleep(10000);
    // The identity check makes a task started for an earlier showing exit without acting once a
    // later five-click has stored a newer task in hideTask.
    if (owner.hideTask == this && owner.owner.barcodeWindow.isVisible()) {
      owner.owner.barcodeWindow.setVisible(false);
      Settings.getViewer().refresh();
    }
  }

}
