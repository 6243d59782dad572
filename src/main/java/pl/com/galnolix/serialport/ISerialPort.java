package pl.com.galnolix.serialport;

public interface ISerialPort {

  public void open(String portName, ISerialPort$ESpeed speed, ISerialPort$EDataBits dataBits, ISerialPort$EStopBits stopBits, ISerialPort$EParity parity) throws ESerialPortException;

  /**
   * Otwiera port szeregowy na podstawie parametrów podanych w łańcuchu znaków.
   * @param portSettings parametry w formacie: "Port:COM1|Speed:BR__9600|DataBits:DATABITS_7|Parity:PARITY_EVEN|StopBits:STOPBITS_1|"
   * @throws ESerialPortException
   */
  public void openWithSettings(final String portSettings) throws ESerialPortException;

  public void close();

  public byte readByte() throws ESerialPortException;

  public int bytesAvailable();

  public void write(byte[] data, boolean flag) throws ESerialPortException;

  public byte[] readBytes(int bytesCount) throws ESerialPortException;

  public boolean isOpen();

  public void setTimeout(int millis);

}
