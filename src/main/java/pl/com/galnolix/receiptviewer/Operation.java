package pl.com.galnolix.receiptviewer;

import org.json.JSONObject;

/**
 * Komunikat o operacji kasy (atrybut "operacja").
 */
public class Operation {

  final String name;

  /**
   * A missing "operacja" attribute gives an empty name, never null.
   */
  Operation(JSONObject json) {
    name = json.optString("operacja", "");
  }

}
