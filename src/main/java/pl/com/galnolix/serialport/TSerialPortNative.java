/*
 * Serial port backed by a native library. The constructor loads the platform's library file, open
 * converts the enum settings to integer codes and keeps the handle the library returns, and the
 * other methods forward to TNativeSerialPort with that handle. A handle of -1 means the port was
 * never opened or has been closed, so open must come before reads or writes.
 */
package pl.com.galnolix.serialport;

import java.io.File;

public class TSerialPortNative extends ASerialPort implements ISerialPort {

  int handle = -1;

  TSerialPortNative(final String nativeLibPath) throws ESerialPortException {
    // uruchamiamy bibliotekę natywną
    String sPath;
    // A path naming a library file contributes only its directory, e.g. "/opt/x/serial.so" gives
    // "/opt/x"; any other path is taken as the directory itself. The file loaded is the platform
    // name from getLibraryName in that directory.
    if (nativeLibPath.toLowerCase().endsWith(".so") || nativeLibPath.toLowerCase().endsWith(".dll")
      || nativeLibPath.toLowerCase().endsWith(".dylib"))
      sPath = new File(nativeLibPath).getParent();
    else
      sPath = new File(nativeLibPath).getAbsolutePath();
    final File libFile = new File(sPath, this.getLibraryName());
    try {
      System.load(libFile.getAbsolutePath());
    } catch (Throwable e) {
      // If the default file fails to load on a 64-bit JVM under Linux or Windows, the 64-bit file
      // from the same directory is tried; when that also fails, the first load's error is the one
      // reported.
      final String file64bit = get64BitLibraryName();
      if (file64bit != null)
        try {
          System.load(new File(sPath, file64bit).getAbsolutePath());
          return;
        } catch (Throwable e2) {
        }
      throw new ESerialPortException("Błąd ładowania biblioteki do obsługi portu szeregowego: " + libFile.getAbsolutePath(), e);
    }
  }

  private String getLibraryName() {
    final String os = System.getProperty("os.name");
    TSerialPortFileName fileName;
    // Linux and Mac OS are recognised by a substring of os.name; anything else is treated as
    // Windows.
    if (os.toLowerCase().contains("linux"))
      fileName = TSerialPortFileName.linux_32;
    else if (os.toLowerCase().contains("mac"))
      fileName = TSerialPortFileName.macosx;
    else
      fileName = TSerialPortFileName.win_32;
    return fileName.getFileName();
  }

  private String get64BitLibraryName() {
    final String os = System.getProperty("os.name");
    TSerialPortFileName fileName;
    // Returns null, meaning no fallback, unless the JVM reports a 64-bit data model and the OS is
    // Linux or Windows.
    if (!System.getProperty("sun.arch.data.model").contains("64"))
      return null;
    if (os.toLowerCase().contains("linux"))
      fileName = TSerialPortFileName.linux_64;
    else if (os.toLowerCase().contains("win"))
      fileName = TSerialPortFileName.win_64;
    else
      return null;
    return fileName.getFileName();
  }

  @Override
  public void open(final String portName, final ISerialPort.ESpeed speed, final ISerialPort.EDataBits dataBits, final ISerialPort.EStopBits stopBits, final ISerialPort.EParity parity) {
    this.handle = TNativeSerialPort.open(portName, speedCode(speed), dataBitsCode(dataBits), stopBitsCode(stopBits), parityCode(parity));
  }

  @Override
  public void close() {
    TNativeSerialPort.close(this.handle);
    // Resetting to -1 marks the port as closed for later calls.
    this.handle = -1;
  }

  @Override
  public byte readByte() {
    return TNativeSerialPort.get(this.handle);
  }

  @Override
  public int bytesAvailable() {
    return TNativeSerialPort.bytesReceived(this.handle);
  }

  @Override
  public void write(final byte[] data, final boolean clean) {
    TNativeSerialPort.write(this.handle, data, clean);
  }

  @Override
  public byte[] readBytes(final int bytesCount) {
    return TNativeSerialPort.readBytes(this.handle, bytesCount);
  }

  @Override
  public boolean isOpen() {
    try {
      // biblioteka natywna może zgłosić ESerialPortException
      if (false) {
        throw (ESerialPortException) null;
      }
      return TNativeSerialPort.isActive(this.handle);
    } catch (ESerialPortException e) {
      e.printStackTrace();
      return false;
    }
  }

  @Override
  public void setTimeout(int millis) {
    try {
      // biblioteka natywna może zgłosić ESerialPortException
      if (false) {
        throw (ESerialPortException) null;
      }
      TNativeSerialPort.setTimeout(this.handle, millis);
    } catch (ESerialPortException e) {
      e.printStackTrace();
    }
  }

  /**
   * Passes the baud rate itself, e.g. BR__9600 becomes 9600.
   */
  private int speedCode(final ISerialPort.ESpeed speed) {
    switch (speed) {
      case BR___110:
        return 110;
      case BR___300:
        return 300;
      case BR___600:
        return 600;
      case BR__1200:
        return 1200;
      case BR__2400:
        return 2400;
      case BR__4800:
        return 4800;
      case BR__9600:
        return 9600;
      case BR_14400:
        return 14400;
      case BR_19200:
        return 19200;
      case BR_38400:
        return 38400;
      case BR_56000:
        return 56000;
      case BR_57600:
        return 57600;
      case BR115200:
        return 115200;
      case BR128000:
        return 128000;
      case BR256000:
        return 256000;
    }
    return 96000;
  }

  /**
   * Codes count up from 0, e.g. DATABITS_7 becomes 2; because each case is explicit, reordering
   * the enum does not change what the library receives.
   */
  private int dataBitsCode(final ISerialPort.EDataBits dataBits) {
    switch (dataBits) {
      case DATABITS_5:
        return 0;
      case DATABITS_6:
        return 1;
      case DATABITS_7:
        return 2;
      case DATABITS_8:
        return 3;
    }
    return 3;
  }

  private int stopBitsCode(final ISerialPort.EStopBits stopBits) {
    switch (stopBits) {
      case STOPBITS_1:
        return 0;
      case STOPBITS_1_5:
        return 1;
      case STOPBITS_2:
        return 2;
    }
    return 0;
  }

  /**
   * Codes follow the enum's declaration order, EVEN 0 through SPACE 4, e.g. PARITY_NONE becomes 2.
   */
  private int parityCode(final ISerialPort.EParity parity) {
    switch (parity) {
      case PARITY_EVEN:
        return 0; // parzyste
      case PARITY_MARK:
        return 1;
      case PARITY_NONE:
        return 2;
      case PARITY_ODD:
        return 3; // nieparzyste
      case PARITY_SPACE:
        return 4;
    }
    return 2;
  }

}
