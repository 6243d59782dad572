package pl.com.galnolix.serialport;

import java.io.IOException;
import java.net.Socket;
import java.net.SocketTimeoutException;

/** Czeka na jednego klienta serwera TCP/IP, ustawia jego gniazdo u właściciela i kończy pracę. */
class TSerialPortTCPIPServer$TSocketConnectThread extends Thread {

  private final TSerialPortTCPIPServer owner;

  private volatile boolean stopped = false;
  private volatile boolean running = true;

  public TSerialPortTCPIPServer$TSocketConnectThread(final TSerialPortTCPIPServer owner) {
    super("TSocketConnectThread");
    this.owner = owner;
    this.start();
  }

  @Override
  public void run() {
    try {
      while (!this.stopped) {
        final Socket s;
        try {
          s = this.owner.serverSocket.accept();
        } catch (SocketTimeoutException e) {
          continue;
        }
        if (this.owner.socket != null)
          try {
            this.owner.socket.close();
          } catch (Throwable t) {
          }
        s.setSoTimeout(this.owner.timeout);
        this.owner.socket = s;
        this.owner.input = s.getInputStream();
        this.owner.output = s.getOutputStream();
        this.owner.address = s.getInetAddress().getHostAddress();
        this.running = false; // przed connected: klient, który od razu się rozłączy, uruchomi nowy wątek
        this.owner.connected = true;
        return;
      }
    } catch (IOException e) {
      // gniazdo serwera zamknięte
    } finally {
      this.running = false;
    }
  }

  public boolean isRunning() {
    return this.running;
  }

  public void shutdown() {
    this.stopped = true;
    try {
      this.join();
    } catch (InterruptedException e) {
    }
  }

}
