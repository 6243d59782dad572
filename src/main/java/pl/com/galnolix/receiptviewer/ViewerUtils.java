/*
 * Static helpers for the viewer: amount formatting, listing image files in a directory, stretching
 * images to a fixed size, and reading an image size setting from a config store.
 */
package pl.com.galnolix.receiptviewer;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.File;

import unnamed.ConfigStore;
import unnamed.DecimalValue;

public class ViewerUtils {

  /**
   * Formats with two decimals and an optional space-separated code, for example 5 with "PLN" gives
   * "5.00 PLN". Any exception gives "0.00" without the code.
   */
  public static String formatAmount(DecimalValue value, String code, boolean displayCurrencyCode) {
    try {
      String v = value.format("0.00");
      if (displayCurrencyCode) {
        v += " " + code;
      }
      return v;
    } catch (Exception ex) {
      return "0.00";
    }
  }


  public static File[] listImageFiles(String dirName) {
    File dir = new File(dirName);
    // A missing directory gives an empty array instead of calling listFiles.
    if (!dir.exists()) return new File[0];
    return dir.listFiles(new ImageFileFilter());
  }

  public static Image scaleImage(Image src, int w, int h) {
    // The image is stretched to exactly w by h without keeping its aspect ratio, for example
    // 800x600 drawn into 1920x1080. The result is ARGB, drawn with bilinear interpolation.
    BufferedImage resized = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
    Graphics2D g2d = resized.createGraphics();
    g2d.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
    g2d.drawImage(src, 0, 0, w, h, null);
    g2d.dispose();
    return resized;
  }

  /**
   * The result is ordered {count, size}, the reverse of the config order. "128,4" gives {4, 128}.
   * "16,4" gives {4, 64}, since a size outside 32..512 reverts to 64. "100,x" gives {2, 100},
   * since parsing stops at the failure. Anything other than two values keeps {2, 64}.
   */
  public static int[] readImageSize(ConfigStore config, String name, String def) {
    int size = 64;
    int count = 2;
    String[] values = config.readStrings(name, def, new String[] {"" + size, "" + count});
    if (values.length == 2) {
      try {
        size = Integer.parseInt(values[0]);
        count = Integer.parseInt(values[1]);
      } catch (NumberFormatException ex) {
        // ignoruj
      }
      if (size < 32) size = 64;
      if (size > 512) size = 64;
      if (count < 1) count = 2;
      if (count > 64) count = 2;
    }
    return new int[] {count, size};
  }



}
