package pl.com.galnolix.receiptviewer;

// ==========================================================================
// Odbiorca komunikatow z kasy (wolany w watku serwera).
interface ReceiptListener {

  void onReceipt(Receipt receipt);

  void onOperation(Operation operation);

}
