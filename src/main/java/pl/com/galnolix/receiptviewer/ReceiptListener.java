package pl.com.galnolix.receiptviewer;

// ==========================================================================
// Odbiorca komunikatow z kasy (wolany w watku serwera).
interface ReceiptListener {

  void onReceipt(Receipt receipt);

  default void onOperation(Operation operation) {
    // panele ekranu nie reaguja na operacje
  }

}
