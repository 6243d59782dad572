/*
 * Serial-port interface over one accepted TCP client. open listens on a port number and starts a
 * TSocketConnectThread, which accepts a client and installs its socket, streams and address here
 * before setting connected. A SocketException on read or write, including end of stream, marks the
 * port disconnected and starts a new acceptor so a reconnecting client is picked up. The acceptor
 * and the caller share these fields, and isOpen reports whether a client is attached, not whether
 * the server listens.
 */
package pl.com.galnolix.serialport;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.net.SocketTimeoutException;

class TSerialPortTCPIPServer extends ASerialPort implements ISerialPort {

  TSocketConnectThread acceptThread = null;

  ServerSocket serverSocket = null;
  Socket socket = null;
  OutputStream output = null;
  InputStream input = null;
  private int bytesReceivedCount = 0;

  boolean connected = false;

  String address = null;
  /**
   * Milliseconds used as the accept wake-up interval and as the client read timeout.
   */
  int timeout = 1000;

  public TSerialPortTCPIPServer() {
  }

  @Override
  public void open(final String portName, final ISerialPort.ESpeed speed, final ISerialPort.EDataBits dataBits, final ISerialPort.EStopBits stopBits,
                   final ISerialPort.EParity parity) throws ESerialPortException {
    try {
      // portName is only the listening port number, e.g. "4001"; line settings are ignored.
      int port = Integer.parseInt(portName);
      this.serverSocket = new ServerSocket(port);
      // The accept timeout lets the acceptor wake every timeout ms to check whether it was
      // stopped.
      this.serverSocket.setSoTimeout(this.timeout);
    } catch (NumberFormatException e) {
      throw new ESerialPortException("Nieprawidłowy adres (powinno być: \"port\"): " + portName);
    } catch (IOException e) {
      throw new ESerialPortException("Błąd utworzenia serwera na porcie: \"port\"): " + portName);
    } 
    this.acceptThread = new TSocketConnectThread(this);
  }

  @Override
  public void close() {
    // The acceptor is stopped first; shutdown waits for it, which can take up to one accept
    // timeout.
    if (this.acceptThread != null) {
      this.acceptThread.shutdown();
      this.acceptThread = null;
    }
    if (this.socket != null) {
      try {
        this.socket.close();
      } catch (Throwable t) {
      }
      this.socket = null;
      this.output = null;
      this.input = null;
    }
    if (this.serverSocket != null) {
      try {
        this.serverSocket.close();
      } catch (Throwable t) {
      }
      this.serverSocket = null;
    }
  }

  @Override
  public byte readByte() throws ESerialPortException {
    final byte[] data = new byte[1];
    this.bytesReceivedCount = 0;
    try {
      this.bytesReceivedCount = this.input.read(data);
      // A SocketException, including end of stream from a closed client, restarts accepting; a
      // read timeout is not a SocketException and leaves the client attached.
      if (this.bytesReceivedCount == -1)
        throw new SocketException("Błąd, odczyt z zamkniętego socketu");
    } catch (SocketException e) {
      this.restartAcceptThread();
      throw new ESerialPortException("Błąd podczas komunikacji TCP/IP", e);
    } catch (IOException e) {
      throw new ESerialPortException("Błąd podczas komunikacji TCP/IP", e);
    }
    return data[0];
  }

  @Override
  public int bytesAvailable() {
    return this.bytesReceivedCount;
  }

  @Override
  public void write(byte[] data, boolean clean) throws ESerialPortException {
    try {
      // Data is written without flush, and clean has no effect here.
      this.output.write(data);
    } catch (SocketException e) {
      this.restartAcceptThread();
      throw new ESerialPortException("Błąd podczas komunikacji TCP/IP", e);
    } catch (IOException e) {
      throw new ESerialPortException("Błąd podczas komunikacji TCP/IP", e);
    }
  }

  @Override
  public byte[] readBytes(final int bytesCount) throws ESerialPortException {
    final byte[] data = new byte[bytesCount];
    this.bytesReceivedCount = 0;
    try {
      this.bytesReceivedCount = this.input.read(data);
      if (this.bytesReceivedCount == -1)
        throw new SocketException("Błąd, odczyt z zamkniętego socketu");
    } catch (SocketException e) {
      this.restartAcceptThread();
      throw new ESerialPortException("Błąd podczas komunikacji TCP/IP", e);
    } catch (IOException e) {
      throw new ESerialPortException("Błąd podczas komunikacji TCP/IP", e);
    }
    final byte[] result = new byte[this.bytesReceivedCount];
    for (int xi = 0; xi < this.bytesReceivedCount; xi++)
      result[xi] = data[xi];
    return result;
  }

  @Override
  public boolean isOpen() {
    return this.connected;
  }

  @Override
  public void setTimeout(int millis) {
    this.timeout = millis;
    // Only the current client socket changes at once; later clients get the value when accepted,
    // while the server's accept timeout stays as set at open.
    if (this.socket != null)
      try {
        this.socket.setSoTimeout(this.timeout);
      } catch (SocketException e) {
        e.printStackTrace();
      }
  }

  private void restartAcceptThread() {
    this.connected = false;
    // An acceptor still waiting for a client is kept, so repeated failures do not stack threads; a
    // finished one is joined and replaced.
    if (this.acceptThread != null)
      if (this.acceptThread.isRunning())
        return;
    // jeszcze raz...
    if (this.acceptThread != null) {
      this.acceptThread.shutdown();
      this.acceptThread = null;
    }
    this.acceptThread = new TSocketConnectThread(this);
  }

  /** Czeka na jednego klienta serwera TCP/IP, ustawia jego gniazdo u właściciela i kończy pracę. */
  static class TSocketConnectThread extends Thread {

    private final TSerialPortTCPIPServer owner;

    /**
     * Set by shutdown and checked once per accept timeout.
     */
    private volatile boolean stopped = false;
    /**
     * True from construction, because the constructor starts the thread; false once a client is
     * installed or the thread ends.
     */
    private volatile boolean running = true;

    public TSocketConnectThread(final TSerialPortTCPIPServer owner) {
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
            // accept returns every timeout ms without a client, which just re-checks stopped.
            s = this.owner.serverSocket.accept();
          } catch (SocketTimeoutException e) {
            continue;
          }
          // A previous client socket, if still set, is closed before the new one replaces it.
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
        // Waits without limit; the thread sees stopped after its current accept returns.
        this.join();
      } catch (InterruptedException e) {
      }
    }

  }

}
