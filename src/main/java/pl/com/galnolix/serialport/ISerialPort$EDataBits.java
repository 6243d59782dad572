package pl.com.galnolix.serialport;

public enum ISerialPort$EDataBits {
  DATABITS_5, DATABITS_6, DATABITS_7, DATABITS_8
}
