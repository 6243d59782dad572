/*
 * Cycles through viewer.files on the label, scaled to the frame. Each image stays for up to the
 * slideshow seconds, or less if a show method on the viewer sets imageShown, and the next pass
 * then starts from the new imageIndex. After the last file, resetForState reloads the set for the
 * current state. With no files at the start, it whitens the label and waits for a set.
 */
package pl.com.galnolix.receiptviewer;

import java.awt.Color;
import java.awt.Image;
import java.util.Date;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;

import unnamed.DeviceUtils;

class SlideshowTask implements Runnable {

  final ViewerWindow viewer;

  public SlideshowTask(ViewerWindow viewer) {
    this.viewer = viewer;
  }

  @Override
  public void run() {
    try {
      if (viewer.files.length == 0) {
        viewer.label.setBackground(new Color(255, 255, 255));
        // czekaj na pierwsze obrazy (paragonu lub kodu), potem pokaz je
        while (!viewer.isImageShown()) {
          // The show methods set imageShown only after placing a non-empty file set, so once this
          // loop ends, files has content.
          DeviceUtils.sleep(10);
        }
        // The re-entry now takes the else branch with the new files.
        run();
      } else {
        viewer.imageIndex = 0;
        for (;;) {
          try {
            while (viewer.panel == null) ;
            Image image = ImageIO.read(viewer.files[viewer.imageIndex]);
            image = ViewerUtils.scaleImage(image, viewer.frame.getWidth(), viewer.frame.getHeight());
            viewer.label.setIcon(new ImageIcon(image));
            viewer.refresh();
            if (viewer.imageIndex < viewer.files.length - 1) {
              viewer.imageIndex++;
            } else {
              // The last file was just shown, so the set is reloaded or restarted before the next
              // pass.
              resetForState();
            }
            long start = (new Date()).getTime();
            // The flag is cleared after resetForState, whose show call sets it, so only a switch
            // made during the wait cuts the wait short.
            viewer.setImageShown(false);
            while ((new Date()).getTime() - start < Settings.getSlideshowSeconds() * 1000 && !viewer.isImageShown()) {
              DeviceUtils.sleep(10);
            }
          } catch (Exception ex) {
            ex.printStackTrace();
            // A read or scale failure resets per state rather than ending the loop.
            resetForState();
          }
        }
      }
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  private void resetForState() {
    if (viewer.state == ViewState.IDLE) {
      viewer.showIdleImages();
    } else if (viewer.state == ViewState.RECEIPT) {
      viewer.showReceiptImages();
    } else {
      // BARCODE or UNKNOW repeats the current files from the first one.
      viewer.imageIndex = 0;
    }
  }

}
