/*
 * Holds the viewer's configuration and shared objects as static state. init must run first: it
 * loads the properties file, lists the idle, receipt and barcode image folders, and creates the
 * ReceiptServer and ViewerWindow that getServer and getViewer return. The other getters read
 * properties on each call, so their values come from the last load. getInt turns a missing or
 * non-numeric value into the given default.
 */
package pl.com.galnolix.receiptviewer;

import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Ustawienia ekranu klienta, czytane z pliku properties podanego w
 * wierszu polecen (domyslnie receiptviewer.properties w katalogu
 * biezacym).  Brak pliku lub klucza oznacza wartosc domyslna.
 */
class Settings {

  static final String VERSION = "1.0";
  static final int DEFAULT_PORT = 8765;

  private static final Logger LOGGER = Logger.getLogger("pl.com.galnolix.receiptviewer");
  /**
   * Replaced by init; until then every getter sees an empty set and returns its default.
   */
  private static Properties properties = new Properties();
  private static File[] idleImages = new File[0];
  private static File[] receiptImages = new File[0];
  private static File[] barcodeImages = new File[0];
  private static ReceiptServer server;
  private static ViewerWindow viewer;

  private Settings() {
  }

  /**
   * Czyta ustawienia, listy obrazow, tworzy serwer i okno.
   *
   * @param args argumenty programu; pierwszy to sciezka pliku ustawien
   */
  static void init(String[] args) {
    File file = new File(args.length > 0 ? args[0] : "receiptviewer.properties");
    properties = new Properties();
    if (file.isFile()) {
      // Read through a UTF-8 reader, since Properties.load on a stream would decode the file as
      // ISO-8859-1.
      try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
        properties.load(reader);
      } catch (IOException ex) {
        log(Level.WARNING, "Błąd odczytu ustawień " + file + ": " + ex);
      }
    } else {
      log(Level.INFO, "Brak pliku ustawień " + file + ", użyte wartości domyślne");
    }
    // Order matters: the image lists and the port need the properties loaded, and the viewer is
    // created last.
    reloadImages();
    server = new ReceiptServer(getInt("port", DEFAULT_PORT));
    viewer = new ViewerWindow();
  }

  /**
   * Synchronized together with the three getters, so no getter runs in the middle of a reload.
   */
  static synchronized void reloadImages() {
    idleImages = listImages("idleImages", "images/idle");
    receiptImages = listImages("receiptImages", "images/receipt");
    barcodeImages = listImages("barcodeImages", "images/barcode");
  }

  static synchronized File[] getIdleImages() {
    return idleImages;
  }

  static synchronized File[] getReceiptImages() {
    return receiptImages;
  }

  static synchronized File[] getBarcodeImages() {
    return barcodeImages;
  }

  static String getVersion() {
    return VERSION;
  }

  /**
   * Zwraca obszar ekranu klienta: klucz bounds (x,y,szerokosc,wysokosc)
   * albo ekran o numerze screen (domyslnie ostatni).
   *
   * @return obszar ekranu klienta
   */
  static Rectangle getScreenBounds() {
    String[] bounds = properties.getProperty("bounds", "").split(",");
    // Only exactly four comma-separated parts count, for example "0,0,800,600"; a bad number
    // throws NumberFormatException instead of falling back.
    if (bounds.length == 4) {
      return new Rectangle(Integer.parseInt(bounds[0].trim()), Integer.parseInt(bounds[1].trim()),
              Integer.parseInt(bounds[2].trim()), Integer.parseInt(bounds[3].trim()));
    }
    GraphicsDevice[] screens = GraphicsEnvironment.getLocalGraphicsEnvironment().getScreenDevices();
    // The index is capped at the last screen: with two screens, screen=5 gives screen 1, and no
    // key also gives the last screen.
    int screen = Math.min(getInt("screen", screens.length - 1), screens.length - 1);
    return screens[screen].getDefaultConfiguration().getBounds();
  }

  static String getBarcodeText() {
    return properties.getProperty("barcodeText", "").trim();
  }

  static int getReceiptScaleTenths() {
    return getInt("receiptScale", 4);
  }

  static DisplayMode getDisplayMode() {
    // The match is case-insensitive, and any other or missing value means IMAGE.
    return "POSITION".equalsIgnoreCase(properties.getProperty("displayMode", "").trim())
            ? DisplayMode.POSITION : DisplayMode.IMAGE;
  }

  static ReceiptServer getServer() {
    return server;
  }

  static boolean isExtraPanelEnabled() {
    return Boolean.parseBoolean(properties.getProperty("extraPanel", "false").trim());
  }

  static ViewerWindow getViewer() {
    return viewer;
  }

  static void exit() {
    getServer().stop();
    System.exit(0);
  }

  static int getHideDelaySeconds() {
    return getInt("hideDelay", 5);
  }

  static boolean isShowCurrency() {
    // parseBoolean is true only for "true" in any case, so extraPanel stays off unless set, while
    // showCurrency stays on unless set to something else.
    return Boolean.parseBoolean(properties.getProperty("showCurrency", "true").trim());
  }

  static int getSlideshowSeconds() {
    // At least 1 second, even for 0 or negative values; hideDelay has no such lower bound.
    return Math.max(1, getInt("slideSeconds", 10));
  }

  static void log(Level level, String message) {
    LOGGER.log(level, message);
  }

  private static int getInt(String key, int def) {
    try {
      // A missing key yields "", which fails parsing and returns def; port=abc likewise gives
      // 8765.
      return Integer.parseInt(properties.getProperty(key, "").trim());
    } catch (NumberFormatException ex) {
      return def;
    }
  }

  private static File[] listImages(String key, String def) {
    File[] files = ViewerUtils.listImageFiles(properties.getProperty(key, def).trim());
    // A null listing becomes an empty array, and the results are sorted by path name so that their
    // order is stable.
    if (files == null) return new File[0];
    Arrays.sort(files);
    return files;
  }

}
