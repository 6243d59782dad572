package pl.com.galnolix.receiptviewer;

/**
 * Uklad ekranu: obrazy z kolumna paragonu albo biezaca pozycja.
 */
enum DisplayMode {

  IMAGE, POSITION;

}
