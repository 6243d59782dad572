/*
 * JNI bindings to the serial library that TSerialPortNative loads; every call after open takes the
 * integer handle open returned. open, close and isActive are synchronized static, so they exclude
 * each other on the class object.
 */
package pl.com.galnolix.serialport;

class TNativeSerialPort {

  public synchronized native static int open(String portName, int speed, int dataBits, int stopBits, int parity);

  public synchronized native static void close(int handle);

  public native static byte get(int handle);

  public native static void write(int handle, byte[] data, boolean clean);

  public native static byte[] readBytes(int handle, int bytesCount);

  public synchronized native static boolean isActive(int handle);

  public native static void setTimeout(int handle, int timeout);

  public native static int bytesReceived(int handle);

}
