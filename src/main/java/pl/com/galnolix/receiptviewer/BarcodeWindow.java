/*
 * Builds an undecorated window, owned by the viewer frame, whose only content is a white label.
 * Given text, it renders that text as a black and white Code 128 image on the label.
 */
package pl.com.galnolix.receiptviewer;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JWindow;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.Code128Writer;

/**
 * Ukryte okno z tekstem z ustawien narysowanym jako kod kreskowy
 * (Code 128); pusty tekst nie rysuje niczego.
 */
class BarcodeWindow extends JWindow {

  final JLabel label = new JLabel();

  BarcodeWindow(String text) {
    // Needs Settings.init to have created the viewer before this runs.
    super(Settings.getViewer().frame);
    label.setOpaque(true);
    label.setBackground(Color.WHITE);
    if (text != null && text.length() > 0) {
      Rectangle screen = Settings.getScreenBounds();
      // The requested size is half the screen width by a quarter of the screen height; on a
      // 1920x1080 screen that is 960x270.
      BitMatrix matrix = new Code128Writer().encode(text, BarcodeFormat.CODE_128, screen.width / 2, screen.height / 4);
      BufferedImage image = new BufferedImage(matrix.getWidth(), matrix.getHeight(), BufferedImage.TYPE_INT_RGB);
      for (int y = 0; y < matrix.getHeight(); y++) {
        for (int x = 0; x < matrix.getWidth(); x++) {
          image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
        }
      }
      label.setIcon(new ImageIcon(image));
    }
    setContentPane(label);
    pack();
  }

}
