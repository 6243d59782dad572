/*
 * Base for the port types: it turns a text settings string into the five open parameters and hands
 * them to the subclass's open. Subclasses supply open, and openWithSettings parses the string,
 * checks that every setting was found, and only then calls open once.
 */
package pl.com.galnolix.serialport;

import java.util.ArrayList;

import unnamed.CryptoUtil;

public abstract class ASerialPort {

  public abstract void open(final String portName, final ISerialPort.ESpeed speed, final ISerialPort.EDataBits dataBits, final ISerialPort.EStopBits stopBits, final ISerialPort.EParity parity) throws ESerialPortException;
  
  /**
   * Otwiera port szeregowy na podstawie parametrów podanych w łańcuchu znaków.
   * @param portSettings parametry w formacie: "Port:COM1|Speed:BR__9600|DataBits:DATABITS_7|Parity:PARITY_EVEN|StopBits:STOPBITS_1|"
   * @throws ESerialPortException
   */
  public void openWithSettings(final String portSettings) throws ESerialPortException {
    ArrayList<String> portParams = new ArrayList<String>();
    String openAddress = null;
    int paramCount = CryptoUtil.countTokens(portSettings, "|");
    ISerialPort.ESpeed openSpeed = null;
    ISerialPort.EDataBits openDataBits = null;
    ISerialPort.EStopBits openStopBits = null;
    ISerialPort.EParity openParity = null;
    // Each '|'-separated token is trimmed and kept, then split at ':' into key and value, e.g.
    // "Speed:BR__9600" gives key Speed and value BR__9600.
    for (int xi = 0; xi < paramCount; xi++)
      portParams.add(CryptoUtil.getToken(portSettings, xi, "|").trim());
    // Keys match exactly and case-sensitively, and unknown keys are ignored; when a key repeats, a
    // later matching value replaces the earlier one.
    for (String pparam : portParams) {
      String paramKey = CryptoUtil.getToken(pparam, 0, ":").trim();
      String paramValue = CryptoUtil.getToken(pparam, 1, ":").trim();
      if (paramKey.compareTo("Port") == 0) {
        openAddress = paramValue;
      } else if (paramKey.compareTo("Speed") == 0) {
        // The value must equal an enum constant's name exactly, so "9600" or "br__9600" matches
        // nothing and leaves openSpeed null.
        for (ISerialPort.ESpeed oSpeed : ISerialPort.ESpeed.values())
          if (paramValue.compareTo(oSpeed.name()) == 0) {
            openSpeed = oSpeed;
            break;
          }
      } else if (paramKey.compareTo("Parity") == 0) {
        for (ISerialPort.EParity oParity : ISerialPort.EParity.values())
          if (paramValue.compareTo(oParity.name()) == 0) {
            openParity = oParity;
            break;
          }
      } else if (paramKey.compareTo("StopBits") == 0) {
        for (ISerialPort.EStopBits oStopBits : ISerialPort.EStopBits.values())
          if (paramValue.compareTo(oStopBits.name()) == 0) {
            openStopBits = oStopBits;
            break;
          }
      } else if (paramKey.compareTo("DataBits") == 0) {
        for (ISerialPort.EDataBits oDataBits : ISerialPort.EDataBits.values())
          if (paramValue.compareTo(oDataBits.name()) == 0) {
            openDataBits = oDataBits;
            break;
          }
      }
    }
    // A missing key or an unmatched value leaves its variable null, so the whole string is
    // rejected before open is called.
    if (openAddress == null || openSpeed == null || openParity == null || openDataBits == null || openStopBits == null)
      throw new ESerialPortException("Nieprawidłowy zestaw parametrów: " + portSettings);
    this.open(openAddress, openSpeed, openDataBits, openStopBits, openParity);
  }

}
