/*
 * Sets the viewer's resetPending flag and waits the hide delay. It refreshes the viewer only if
 * the flag is still set, so clearing the flag meanwhile cancels the refresh.
 */
package pl.com.galnolix.receiptviewer;

import unnamed.DeviceUtils;

class ResetTask implements Runnable {

  final ResetTrigger owner;

  ResetTask(ResetTrigger owner) {
    this.owner = owner;
  }

  @Override
  public void run() {
    owner.viewer.resetPending = true;
    DeviceUtils.sleep(Settings.getHideDelaySeconds() * 1000);
    if (owner.viewer.resetPending) {
      owner.viewer.resetPending = false;
      owner.viewer.refresh();
    }
  }

}
