/*
 * Checked serial port error with a message and an optional cause.
 */
package pl.com.galnolix.serialport;

public class ESerialPortException extends Exception {

  public ESerialPortException(String msg) {
    super(msg);
  }

  public ESerialPortException(String msg, Throwable cause) {
    super(msg, cause);
  }

}
