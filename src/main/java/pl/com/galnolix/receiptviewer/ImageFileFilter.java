/*
 * Accepts regular files whose lowercased name ends in one of five image extensions; "a.PNG" passes
 * and "a.png.bak" fails.
 */
package pl.com.galnolix.receiptviewer;

import java.io.File;
import java.io.FileFilter;

// ==========================================================================
// Przepuszcza pliki obrazow czytane przez ImageIO.
class ImageFileFilter implements FileFilter {

  @Override
  public boolean accept(File file) {
    return file.isFile() && file.getName().toLowerCase().matches(".*\\.(jpg|jpeg|png|gif|bmp)");
  }

}
