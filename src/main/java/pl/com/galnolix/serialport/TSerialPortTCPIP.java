/*
 * Serial-port interface over a plain TCP client connection: open connects to a "host;port" address
 * and ignores the line settings, reads block on the socket for up to timeout milliseconds, and
 * writes go straight to the stream and are flushed. bytesAvailable reports the size of the last
 * read, not data waiting on the socket.
 */
package pl.com.galnolix.serialport;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketException;

import unnamed.CryptoUtil;

class TSerialPortTCPIP extends ASerialPort implements ISerialPort {

  /**
   * Milliseconds applied as the socket read timeout; kept so a later open uses the last value set.
   */
  private int timeout = 5000;

  private Socket socket = null;
  private OutputStream output = null;
  private InputStream input = null;
  private int bytesReceivedCount = 0;

  public TSerialPortTCPIP() {
  }

  @Override
  public void open(final String portName, final ISerialPort.ESpeed speed, final ISerialPort.EDataBits dataBits, final ISerialPort.EStopBits stopBits,
                   final ISerialPort.EParity parity) throws ESerialPortException {
    final String[] params = CryptoUtil.split(portName, ";");
    // A portName such as "localhost;4001" splits into host and port; any other number of parts is
    // rejected.
    if (params.length != 2)
      throw new ESerialPortException("Nieprawidłowy adres (powinno być: \"host;port\"): " + portName);
    final String address = params[0];
    final int port = CryptoUtil.parseInt(params[1], 1000);
    // A second open while connected does nothing, even for another address; close first to
    // reconnect.
    if (this.socket == null) {
      try {
        this.socket = new Socket();
        // The connect attempt gives up after 1000 ms.
        this.socket.connect(new InetSocketAddress(address, port), 1000);
        this.socket.setSoTimeout(this.timeout);
        this.output = this.socket.getOutputStream();
        this.input = this.socket.getInputStream();
      } catch (final Exception e) {
        // A half-built connection is closed and all three fields are reset, so isOpen stays false
        // after a failed open.
        if (this.socket != null) {
          try {
            this.socket.close();
          } catch (Throwable t) {
          }
          this.socket = null;
          this.output = null;
          this.input = null;
        }
        throw new ESerialPortException("Nie można nawiązać połączenia z " + portName);
      }
    }
  }

  @Override
  public void openWithSettings(final String portSettings) throws ESerialPortException {
    // The whole settings string is used as the "host;port" address, so for this type it must take
    // that form rather than the key:value format.
    this.open(portSettings, null, null, null, null);
  }

  @Override
  public void close() {
    if (this.socket != null) {
      try {
        this.socket.close();
      } catch (Throwable t) {
      }
      this.socket = null;
      this.output = null;
      this.input = null;
    }
  }

  private void ensureConnected() throws ESerialPortException {
    if (this.socket == null)
      throw new ESerialPortException("Połączenie TCP/IP nie jest otwarte.");
  }

  @Override
  public byte readByte() throws ESerialPortException {
    final byte[] data = new byte[1];
    this.bytesReceivedCount = 0;
    this.ensureConnected();
    try {
      // The read blocks up to timeout; a timeout surfaces as ESerialPortException, and end of
      // stream (-1) is turned into one too.
      this.bytesReceivedCount = this.input.read(data);
      if (this.bytesReceivedCount == -1)
        throw new SocketException("Błąd, odczyt z zamkniętego socketu");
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
    this.ensureConnected();
    try {
      this.output.write(data);
      this.output.flush();
    } catch (IOException e) {
      throw new ESerialPortException("Błąd podczas komunikacji TCP/IP", e);
    }
  }

  @Override
  public byte[] readBytes(final int bytesCount) throws ESerialPortException {
    final byte[] data = new byte[bytesCount];
    this.bytesReceivedCount = 0;
    this.ensureConnected();
    try {
      // One read returns what has arrived, at least one byte, so asking for 10 when 3 have arrived
      // yields a 3-byte array.
      this.bytesReceivedCount = this.input.read(data);
      if (this.bytesReceivedCount == -1)
        throw new SocketException("Błąd, odczyt z zamkniętego socketu");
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
    return this.socket != null;
  }

  @Override
  public void setTimeout(int millis) {
    // Applied at once to an open socket, and at the next open otherwise.
    this.timeout = millis;
    if (this.socket != null)
      try {
        this.socket.setSoTimeout(this.timeout);
      } catch (SocketException e) {
        e.printStackTrace();
      }
  }

}
