/*
 * TCP client built on the queue-based core: open connects to "host;port" and starts a
 * TCommRunnable thread whose receiveData and sendData passes move bytes between the socket and the
 * inherited queues. Caller reads and writes never touch the socket directly, and close stops that
 * thread before closing the socket.
 */
package pl.com.galnolix.serialport;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;

import unnamed.CryptoUtil;

class TSerialPortTCPIPBuffers extends ASerialPortBuffers implements ISerialPort {

  private Socket socket = null;
  private OutputStream output = null;
  private InputStream input = null;

  private Thread thread = null;

  public TSerialPortTCPIPBuffers() {
  }

  @Override
  public void open(final String portName, final ISerialPort.ESpeed speed, final ISerialPort.EDataBits dataBits, final ISerialPort.EStopBits stopBits,
                   final ISerialPort.EParity parity) throws ESerialPortException {
    final String[] params = CryptoUtil.split(portName, ";");
    if (params.length != 2)
      throw new ESerialPortException("Nieprawidłowy adres (powinno być: \"host;port\"): " + portName);
    final String address = params[0];
    final int port = CryptoUtil.parseInt(params[1], 1000);
    if (this.socket == null) {
      try {
        this.socket = new Socket();
        this.socket.connect(new InetSocketAddress(address, port), 5000);
        // A 1 ms socket timeout keeps a read on the comm thread from holding it up.
        this.socket.setSoTimeout(1);
        this.output = this.socket.getOutputStream();
        this.input = this.socket.getInputStream();
        // The comm thread starts only after the streams are set, since its first pass reads them.
        this.commRunnable = new ASerialPortBuffers.TCommRunnable(this);
        this.thread = new Thread(this.commRunnable, "TCPIPCommRunnable (" + portName + ")");
        this.thread.start();
      } catch (final Exception e) {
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
    // The settings string is used directly as the "host;port" address.
    this.open(portSettings, null, null, null, null);
  }

  @Override
  public void close() {
    if (this.commRunnable != null) {
      // Stopping first and waiting up to the read timeout lets the comm thread finish its current
      // pass before the socket is closed and the streams cleared.
      this.commRunnable.stop();
      try {
        this.thread.join(this.getTimeout());
      } catch (InterruptedException e) {
      }
      this.commRunnable = null;
      this.thread = null;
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
  }

  @Override
  public boolean isOpen() {
    return this.socket != null;
  }

  @Override
  protected void ensureOpen() throws ESerialPortException {
    if (this.socket == null)
      throw new ESerialPortException("Port TCP/IP nie jest otwarty.");
  }

  @Override
  protected void receiveData() throws IOException, InterruptedException {
    if (this.socket != null) {
      // Only as many bytes as available() reports are read, so this pass does not wait for more
      // data; put can throw InterruptedException, which ends the comm loop.
      final int size = this.input.available();
      if (size > 0) {
        final byte[] buff = new byte[size];
        this.input.read(buff);
        for (final byte b : buff) {
          this.receiveQueue.put(b);
        }
      }
    }
  }

  @Override
  protected void sendData() throws IOException {
    final ArrayList<Byte> bytes = new ArrayList<Byte>();
    // Everything queued is drained and written in one call, possibly zero bytes; bytes drained
    // while the socket is null are discarded.
    this.sendQueue.drainTo(bytes);
    final byte[] buff = new byte[bytes.size()];
    for (int i = 0; i < buff.length; i++)
      buff[i] = bytes.get(i).byteValue();
    if (this.socket != null)
      this.output.write(buff);
  }

}
