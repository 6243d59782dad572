/*
 * Static creators for three port kinds: native serial through a library found from libPath, TCP
 * client, and TCP server; none of them opens the port.
 */
package pl.com.galnolix.serialport;

public class SerialPortFactory {

  public static ISerialPort createNative(String libPath) throws ESerialPortException {
    return new TSerialPortNative(libPath);
  }
  
  public static ISerialPort createTcpIp() {
    return new TSerialPortTCPIP();
  }
  
  public static ISerialPort createTcpIpServer() {
    return new TSerialPortTCPIPServer();
  }

}
