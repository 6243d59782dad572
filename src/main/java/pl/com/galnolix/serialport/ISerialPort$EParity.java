package pl.com.galnolix.serialport;

public enum ISerialPort$EParity {
  PARITY_EVEN, PARITY_MARK, PARITY_NONE, PARITY_ODD, PARITY_SPACE
}
