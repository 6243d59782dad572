package pl.com.galnolix.receiptviewer;

// ==========================================================================
// Uruchamia czyszczenie ekranu pozycji po zakonczeniu paragonu.
class ResetTrigger {

  final PositionPanel viewer;

  ResetTrigger(PositionPanel viewer) {
    this.viewer = viewer;
  }

  void trigger() {
    (new Thread(new ResetTask(this))).start();
  }

}
