/*
 * Owns the receipt socket server. start runs a ServerLoop on a new thread, and that loop fills
 * serverSocket, socket and reader. stop asks the loop to end, then closes and clears those three
 * fields. Messages parsed by the loop reach every registered ReceiptListener through notifyReceipt
 * or notifyOperation, in registration order. These methods and addListener synchronize on the
 * server, so a listener cannot be added while a delivery is running.
 */
package pl.com.galnolix.receiptviewer;

import java.io.BufferedReader;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.logging.Level;

import org.json.JSONObject;

public class ReceiptServer {

  ServerSocket serverSocket = null;
  Socket socket = null;
  BufferedReader reader = null;
  Thread thread = null;
  ServerLoop listener = null;
  private ArrayList listeners = new ArrayList();
  int port;

  ReceiptServer(int port) {
    this.port = port;
  }

  public void start() {
    listener = new ServerLoop(this);
    thread = new Thread(listener, "TReceiptViewerServerTread");
    thread.start();
  }

  public void stop() {
    if (listener != null) listener.requestStop();
    try {
      // The join waits at most 100 ms because the loop may still be blocked in accept or in a
      // read. Closing the sockets below makes that call throw, and the loop then sees running is
      // false and returns.
      if (thread != null) thread.join(100);
    } catch (InterruptedException ex) {
      // ignoruj
    }
    if (serverSocket != null) {
      try {
        serverSocket.close();
      } catch (IOException ex) {
        // ignoruj
      }
      serverSocket = null;
    }
    if (socket != null) {
      try {
        socket.close();
      } catch (IOException ex) {
        // ignoruj
      }
      socket = null;
    }
    if (reader != null) {
      try {
        reader.close();
      } catch (IOException ex) {
        // ignoruj
      }
      reader = null;
    }
  }

  public synchronized void addListener(ReceiptListener listener) {
    listeners.add(listener);
  }

  /**
   * Listeners run one after another on the server loop thread, so a slow listener delays reading
   * of the next message.
   */
  synchronized void notifyReceipt(Receipt receipt) {
    Iterator i = listeners.iterator();
    while (i.hasNext()) {
      ReceiptListener listener = (ReceiptListener) i.next();
      listener.onReceipt(receipt);
    }
  }

  synchronized void notifyOperation(Operation operation) {
    Iterator i = listeners.iterator();
    while (i.hasNext()) {
      ReceiptListener listener = (ReceiptListener) i.next();
      listener.onOperation(operation);
    }
  }

  void logMessage(JSONObject message) {
    try {
      // A message with both tags is logged under its status. One with neither is logged untagged.
      if (message.has("status")) {
        Settings.log(Level.FINER, "<- [" + message.getString("status") + "] " + message.toString());
      } else if (message.has("operacja")) {
        Settings.log(Level.FINER, "<- [" + message.getString("operacja") + "] " + message.toString());
      } else { // I don't know this message
        Settings.log(Level.FINER, "<- " + message.toString());
      }
    } catch (Exception ex) {
      // Reached if reading the tag value throws. The message is still logged, at WARNING.
      Settings.log(Level.WARNING, "Błąd logowania danych: " + message.toString());
    }
  }

}
