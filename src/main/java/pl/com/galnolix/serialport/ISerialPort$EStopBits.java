package pl.com.galnolix.serialport;

public enum ISerialPort$EStopBits {
  STOPBITS_1, STOPBITS_1_5, STOPBITS_2
}
