/*
 * Common contract of the serial and TCP port types: open, directly or from a settings string, then
 * read and write, then close. The enums list the accepted line settings, and their constant names
 * are the exact text values openWithSettings parses.
 */
package pl.com.galnolix.serialport;

public interface ISerialPort {

  public void open(String portName, ESpeed speed, EDataBits dataBits, EStopBits stopBits, EParity parity) throws ESerialPortException;

  /**
   * Otwiera port szeregowy na podstawie parametrów podanych w łańcuchu znaków.
   * @param portSettings parametry w formacie: "Port:COM1|Speed:BR__9600|DataBits:DATABITS_7|Parity:PARITY_EVEN|StopBits:STOPBITS_1|"
   * @throws ESerialPortException
   */
  public void openWithSettings(final String portSettings) throws ESerialPortException;

  public void close();

  public byte readByte() throws ESerialPortException;

  /**
   * The TCP and queue-based types return the size of the last read here, not the number of bytes
   * waiting.
   */
  public int bytesAvailable();

  public void write(byte[] data, boolean clean) throws ESerialPortException;

  public byte[] readBytes(int bytesCount) throws ESerialPortException;

  public boolean isOpen();

  public void setTimeout(int millis);

  public enum ESpeed {
    BR___110, BR___300, BR___600, BR__1200, BR__2400, BR__4800, BR__9600, BR_14400, BR_19200, BR_38400, BR_56000,
    BR_57600, BR115200, BR128000, BR256000
  }

  public enum EDataBits {
    DATABITS_5, DATABITS_6, DATABITS_7, DATABITS_8
  }

  public enum EStopBits {
    STOPBITS_1, STOPBITS_1_5, STOPBITS_2
  }

  public enum EParity {
    PARITY_EVEN, PARITY_MARK, PARITY_NONE, PARITY_ODD, PARITY_SPACE
  }

}
