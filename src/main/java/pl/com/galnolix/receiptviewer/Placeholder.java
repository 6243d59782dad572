package pl.com.galnolix.receiptviewer;

// ==========================================================================
// Pusta klasa
class Placeholder {
}
