/*
 * Queue-based port core. Caller reads and writes go through two byte queues, while a TCommRunnable
 * thread, driven by the subclass's receiveData and sendData, moves bytes between the queues and
 * the transport. Writes only enqueue, so the actual send happens on the comm thread's next pass.
 * bytesReceivedCount holds how many bytes the last read returned and is what bytesAvailable
 * reports.
 */
package pl.com.galnolix.serialport;

import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.LinkedBlockingQueue;

import unnamed.DeviceUtils;

public abstract class ASerialPortBuffers extends ASerialPort implements ISerialPort {

  protected TCommRunnable commRunnable = null;

  protected abstract void ensureOpen() throws ESerialPortException;

  protected LinkedBlockingQueue<Byte> receiveQueue = new LinkedBlockingQueue<Byte>();
  protected LinkedBlockingQueue<Byte> sendQueue = new LinkedBlockingQueue<Byte>();

  /**
   * Read deadline in milliseconds, also read through getTimeout when a subclass waits for its comm
   * thread.
   */
  protected int timeout = 5000;

  protected int bytesReceivedCount;

  public ASerialPortBuffers() {
  }

  @Override
  public byte readByte() throws ESerialPortException {
    Byte b;
    this.bytesReceivedCount = 0;
    this.ensureOpen();
    final long maxTime = System.currentTimeMillis() + this.timeout;
    do {
      b = this.receiveQueue.poll();
      if (b != null) {
        bytesReceivedCount = 1;
        return b.byteValue();
      }
      DeviceUtils.sleep(5);
    } while (System.currentTimeMillis() < maxTime);
    // On timeout the result is 0 with bytesReceivedCount still 0, which is how a caller tells a
    // timeout from a received zero byte.
    return 0;
  }

  @Override
  public int bytesAvailable() {
    return this.bytesReceivedCount;
  }

  @Override
  public void write(byte[] data, boolean clean) throws ESerialPortException {
    this.ensureOpen();
    // Dropping unread received bytes before queueing the request keeps stale input from being
    // taken as the reply.
    if (clean)
      this.receiveQueue.clear();
    final ArrayList<Byte> bytes = new ArrayList<Byte>();
    for (final byte b : data)
      bytes.add(b);
    this.sendQueue.addAll(bytes);
  }

  @Override
  public byte[] readBytes(final int count) throws ESerialPortException {
    this.bytesReceivedCount = 0;
    this.ensureOpen();
    final long maxTime = System.currentTimeMillis() + this.timeout;
    while (System.currentTimeMillis() < maxTime) {
      // Waits for the full count; receiveData only adds to the queue, so after this size check
      // each poll finds a byte.
      if (this.receiveQueue.size() >= count) {
        final byte[] result = new byte[count];
        for (int xi = 0; xi < count; xi++)
          result[xi] = this.receiveQueue.poll().byteValue();
        this.bytesReceivedCount = count;
        return result;
      }
      DeviceUtils.sleep(2);
    }
    // After the deadline whatever is queued is returned, capped at count: asking for 4 with 2
    // queued yields a 2-byte array and bytesAvailable 2.
    int retBytesCount = this.receiveQueue.size();
    if (retBytesCount > count)
      retBytesCount = count;
    final byte[] result = new byte[retBytesCount];
    for (int xi = 0; xi < result.length; xi++)
      result[xi] = this.receiveQueue.poll().byteValue();
    this.bytesReceivedCount = retBytesCount;
    return result;
  }

  @Override
  public void setTimeout(final int ms) {
    this.timeout = ms;
  }

  public int getTimeout() {
    return this.timeout;
  }

  protected abstract void receiveData() throws IOException, InterruptedException;

  protected abstract void sendData() throws IOException;

  public static class TCommRunnable implements Runnable {

    final ASerialPortBuffers owner;

    public TCommRunnable(ASerialPortBuffers owner) {
      this.owner = owner;
      this.stopped = false;
    }

    private volatile boolean stopped;

    public void stop() {
      this.stopped = true;
    }

    @Override
    public void run() {
      // Each pass receives, then sends, then sleeps 5 ms; an interrupt ends the loop, while any
      // other error is printed and the loop goes on.
      while (!this.stopped) {
        try {
          this.owner.receiveData();
          this.owner.sendData();
          DeviceUtils.sleep(5);
        } catch (InterruptedException ie) {
          break;
        } catch (Throwable ex) {
          ex.printStackTrace();
        }
      }
    }

  }

}
