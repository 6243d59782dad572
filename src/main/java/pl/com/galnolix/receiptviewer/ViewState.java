package pl.com.galnolix.receiptviewer;

/**
 * Stan okreslajacy, jakie obrazy sa aktualnie wyswietlane.
 */
enum ViewState {

  /**
   * UNKNOW is the initial state until the first show method runs.
   */
  IDLE, RECEIPT, BARCODE, UNKNOW;

}
