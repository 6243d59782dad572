/*
 * Runs one server cycle. It binds a ServerSocket on the server's port, accepts a single
 * connection, and then parses consecutive JSON objects from the UTF-8 stream. An object with
 * "status" becomes a Receipt and one with "operacja" becomes an Operation; an object with both
 * yields both. Each is passed to the server's listeners. Any exception, including a malformed or
 * ended stream, restarts the server with a new loop and thread, unless requestStop was called.
 */
package pl.com.galnolix.receiptviewer;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.util.logging.Level;

import org.json.JSONObject;
import org.json.JSONTokener;

class ServerLoop implements Runnable {

  private volatile boolean running;
  final ReceiptServer server;

  public ServerLoop(ReceiptServer server) {
    this.server = server;
    running = true;
  }

  public void requestStop() {
    running = false;
  }

  @Override
  public void run() {
    try {
      if (!running) return;
      server.serverSocket = new ServerSocket(server.port);
      // accept throws after 2000 ms with no client. The catch block then restarts the server, so
      // an idle server rebinds every two seconds.
      server.serverSocket.setSoTimeout(2000);
      server.socket = server.serverSocket.accept();
      Settings.log(Level.FINER, "Otworzono połączenie: " + server.socket.getInetAddress().toString());
      server.reader = new BufferedReader(new InputStreamReader(server.socket.getInputStream(), "UTF8"));

      while (running) {
        if (!server.socket.isClosed()) {
          // Each pass builds a new tokener over the shared reader to take the next object from the
          // stream.
          JSONTokener tokener = new JSONTokener(server.reader);
          final JSONObject message = new JSONObject(tokener);
          server.logMessage(message);
          if (message.has("status")) {
            Receipt receipt = new Receipt(message);
            server.notifyReceipt(receipt);
          }
          if (message.has("operacja")) {
            Operation operation = new Operation(message);
            server.notifyOperation(operation);
          }
        } else {
          Settings.log(Level.WARNING, "Połączenie zerwane");
          // stop calls requestStop on this loop, so after start launches a replacement the while
          // condition ends this thread.
          server.stop();
          server.start();
        }
      }
    } catch (Exception ex) {
      // After requestStop, the exception comes from stop closing the sockets, and the thread exits
      // without restarting.
      if (!running) return;
      Settings.log(Level.FINE, "Ponowne uruchomienie serwera: " + ex);
      server.stop();
      server.start();
    }
  }

}
