/*
 * Counts quick mouse clicks on the viewer label, where each click counts only if it comes less
 * than timeoutMs (1000 ms) after the previous one. Every fifth such click toggles the barcode
 * window. Showing the window also starts a BarcodeHideTask thread and stores it in hideTask, and
 * only that task may hide the window later.
 */
package pl.com.galnolix.receiptviewer;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class FiveClickListener extends MouseAdapter {

  final ViewerWindow owner;
  private int timeoutMs = 1000;
  private int clickCount = 1;
  private long lastClickTime = System.currentTimeMillis();
  volatile BarcodeHideTask hideTask = null;

  FiveClickListener(ViewerWindow parent) {
    owner = parent;
  }

  @Override
  public void mouseClicked(MouseEvent e) {

    if (System.currentTimeMillis() - lastClickTime < timeoutMs) {
      clickCount++;
    } else {
      clickCount = 1;
    }

    if (clickCount == 5) {
      System.out.println("5-click");
      // Resetting to 0 rather than 1 still needs five more clicks: a quick next click raises it to
      // 1, and a slow one resets it to 1.
      clickCount = 0;
      if (owner.barcodeWindow.isVisible()) {
        owner.barcodeWindow.setVisible(false);
      } else {
        owner.barcodeWindow.setVisible(true);
        hideTask = new BarcodeHideTask(this);
        (new Thread(hideTask)).start();
      }
    }

    lastClickTime = System.currentTimeMillis();
  }

}
