/*
 * Maps each platform and word size to the file name of the native serial port library; the
 * constant names are lowercase.
 */
package pl.com.galnolix.serialport;

enum TSerialPortFileName {
  linux_32("libTNativeSerialPort.so"),
  linux_64("libTNativeSerialPort64.so"),
  macosx("libTNativeSerialPort.dylib"),
  win_32("TNativeSerialPort.dll"),
  win_64("TNativeSerialPort64.dll");

  private final String fileName;

  TSerialPortFileName(final String fileName) {
    this.fileName = fileName;
  }

  public String getFileName() {
    return this.fileName;
  }

}
