/*
 * Builds and drives the customer screen. show creates an undecorated frame covering the screen
 * bounds, with an image label as content. It adds display panels that listen to the server,
 * creates the barcode window, and starts the SlideshowTask thread. The show methods for idle,
 * receipt and barcode images replace files and imageIndex, which the slideshow thread reads. They
 * set imageShown to make the slideshow switch at once and record state for the slideshow's
 * end-of-set handling. refresh, hideReceiptPanel and showReceiptPanel need show to have run first.
 */
package pl.com.galnolix.receiptviewer;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.io.File;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class ViewerWindow {

  JFrame frame = null;
  JLabel label = null;
  /**
   * Holds either a PositionPanel or an ImagePanel. It is cast to JPanel when added, and
   * SlideshowTask waits until it is non-null.
   */
  ReceiptListener panel = null;
  private ReceiptPanel receiptPanel = null;
  private SummaryPanel summaryPanel = null;
  BarcodeWindow barcodeWindow = null;
  private ExtraPanel extraPanel = null;
  int imageIndex;
  File[] files = new File[0];
  /**
   * This is the handshake between the show methods and the slideshow: set to switch image sets,
   * and cleared by the slideshow before each wait.
   */
  private volatile boolean imageShown = false;
  /**
   * Stays UNKNOW until a show method runs. The slideshow then treats it like BARCODE and restarts
   * at index 0.
   */
  ViewState state = ViewState.UNKNOW;


  ViewerWindow() {
    files = Settings.getIdleImages();
    imageIndex = 0;
  }

  // ///////////////////////////////////////////////////////////////////////////
  // publiczne

  public void show() {
    frame = new JFrame();
    frame.setUndecorated(true);
    frame.addWindowListener(new CloseListener(this));
    frame.setLocationRelativeTo(null);
    frame.setVisible(true);
    frame.setTitle("Ekran klienta v. " + Settings.getVersion());
    frame.setSize(new Dimension((int) Settings.getScreenBounds().getWidth(), (int) Settings.getScreenBounds().getHeight()));
    frame.setLocation((int) Settings.getScreenBounds().getX(), (int) Settings.getScreenBounds().getY());
    frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

    label = new JLabel();
    // The five-click toggle is wired only when barcode text is configured.
    if (Settings.getBarcodeText() != null && Settings.getBarcodeText().length() > 0) {
      label.addMouseListener(new FiveClickListener(this));
    }
    // With the label as content pane and a BorderLayout on it, the panels added below appear over
    // the slideshow image.
    frame.setContentPane(label);
    frame.setLayout(new BorderLayout());
    frame.setVisible(true);
    frame.setBackground(new Color(255, 255, 255));

    // The scale comes from tenths, so 6 makes the image panel 0.6 of the frame width. Values of 10
    // or more are clamped just below 1, so a 1920 px frame gives a 1919 px panel.
    float scale = Settings.getReceiptScaleTenths() / 10f;
    if (scale >= 1) scale = 0.99999f;
    if (Settings.getDisplayMode() == DisplayMode.POSITION) {
      panel = new PositionPanel(frame.getWidth(), frame.getHeight());
      frame.add((JPanel) panel, BorderLayout.LINE_END);
      Settings.getServer().addListener(panel);
    } else {
      panel = new ImagePanel((int) (frame.getWidth() * scale), frame.getHeight());
      frame.add((JPanel) panel, BorderLayout.LINE_END);
      Settings.getServer().addListener(panel);
      // Both overlays are centred on the screen bounds. On 1920x1080 at (0,0), the receipt panel
      // is 1440x540 at (240,270) and the summary panel is 1536x864 at (192,108).
      receiptPanel = new ReceiptPanel((int) (Settings.getScreenBounds().getWidth() * 0.75),
              (int) (Settings.getScreenBounds().getHeight() * 0.5));
      receiptPanel.setLocation((int) (Settings.getScreenBounds().getX() + Settings.getScreenBounds().getWidth() * 0.125),
              (int) (Settings.getScreenBounds().getY() + Settings.getScreenBounds().getHeight() * 0.25));
      Settings.getServer().addListener(receiptPanel);
      summaryPanel = new SummaryPanel((int) (Settings.getScreenBounds().getWidth() * 0.8),
              (int) (Settings.getScreenBounds().getHeight() * 0.8));
      summaryPanel.setLocation((int) (Settings.getScreenBounds().getX() + Settings.getScreenBounds().getWidth() * 0.1),
              (int) (Settings.getScreenBounds().getY() + Settings.getScreenBounds().getHeight() * 0.1));
      Settings.getServer().addListener(summaryPanel);
    }
    if (Settings.isExtraPanelEnabled()) {
      extraPanel = new ExtraPanel();
      Settings.getServer().addListener(extraPanel);
    }
    barcodeWindow = new BarcodeWindow(Settings.getBarcodeText());
    // The barcode window sits 10 px inside the top-left corner of the screen bounds.
    barcodeWindow.setLocation((int) (Settings.getScreenBounds().getX() + 10), (int) (Settings.getScreenBounds().getY() + 10));

    // The frame is laid out before the slideshow thread starts reading its size.
    refresh();
    (new Thread(new SlideshowTask(this))).start();
  }

  public void refresh() {
    frame.validate();
    frame.repaint();
  }

  /**
   * Returns whether the panel was visible and has now been hidden. It needs image display mode,
   * because receiptPanel is created only there.
   */
  public boolean hideReceiptPanel() {
    if (receiptPanel.isVisible()) {
      receiptPanel.setVisible(false);
      return true;
    } else {
      return false;
    }
  }

  public void showReceiptPanel() {
    receiptPanel.setVisible(true);
  }

  /**
   * The image sets are reloaded each time. When there are no idle images, the current files stay,
   * but state still becomes IDLE.
   */
  public synchronized void showIdleImages() {
    Settings.reloadImages();
    if (Settings.getIdleImages().length != 0) {
      files = Settings.getIdleImages();
      imageIndex = 0;
      setImageShown(true);
    }
    state = ViewState.IDLE;
  }

  /**
   * Ustawia obrazy paragonu, jezeli nie sa juz wyswietlane.
   */
  public synchronized void ensureReceiptImages() {
    // Skipping an active receipt set keeps the slideshow position instead of restarting it at the
    // first image.
    if (state != ViewState.RECEIPT) {
      showReceiptImages();
    } // else nie zmieniaj niczego, pokaz swoje
  }

  /**
   * With no receipt images it falls back to the idle set, but state ends as RECEIPT, so at the end
   * of each set the slideshow calls this again.
   */
  public synchronized void showReceiptImages() {
    Settings.reloadImages();
    if (Settings.getReceiptImages().length != 0) {
      files = Settings.getReceiptImages();
      imageIndex = 0;
      setImageShown(true);
    } else {
      showIdleImages();
    }
    state = ViewState.RECEIPT;
  }

  public synchronized void showBarcode(String barcode, boolean alternative) {
    Settings.reloadImages();
    File targetFile = null;
    if (Settings.getBarcodeImages().length != 0) {
      // This local array shadows the field, which is why the assignment below uses this.files.
      File[] files = Settings.getBarcodeImages();
      for (File file : files) {
        // Only the last extension is stripped before an exact match: "12345.png" gives "12345",
        // "a.b.jpg" gives "a.b", and a name without a dot stays whole.
        if (file.getName().replaceFirst("[.][^.]+$", "").equals(barcode)) {
          targetFile = file;
          break;
        }
      }
      if (targetFile != null) {
        this.files = new File[] {targetFile};
        imageIndex = 0;
        setImageShown(true);
      } else {
        // brak obrazu dla barkodu
        showReceiptImages();
      }
    } else if (alternative) {
      // brak obrazow barkodow
      showReceiptImages();
    }
    // Set even after a fallback, so at the end of a set the slideshow restarts the current files
    // rather than reloading them.
    state = ViewState.BARCODE;
  }

  /**
   * Uses the window lock shared with the show methods, so a switch and its flag are not
   * interleaved with another switch.
   */
  final synchronized void setImageShown(boolean value) {
    imageShown = value;
  }

  final synchronized boolean isImageShown() {
    return imageShown;
  }


}
