package pl.com.galnolix.serialport;

public enum ISerialPort$ESpeed {
  BR___110, BR___300, BR___600, BR__1200, BR__2400, BR__4800, BR__9600, BR_14400, BR_19200, BR_38400, BR_56000,
  BR_57600, BR115200, BR128000, BR256000
}
