/*
 * Waits the configured hide delay in seconds, then hides the receipt panel container and refreshes
 * the viewer, but only if this is still the panel's hideTask and the container is visible.
 */
package pl.com.galnolix.receiptviewer;

import unnamed.DeviceUtils;

class ReceiptHideTask implements Runnable {

  final ReceiptStatusUpdater updater;

  ReceiptHideTask(ReceiptStatusUpdater updater) {
    this.updater = updater;
  }

  @Override
  public void run() {
    DeviceUtils.sleep(Settings.getHideDelaySeconds() * 1000);
    if (updater.panel.hideTask == this && updater.panel.container.isVisible()) {
      updater.panel.container.setVisible(false);
      Settings.getViewer().refresh();
    }
  }

}
