/*
 * Brings up two ports and an FTP service from hard-coded settings as a manual run. A native serial
 * port and a TCP server port are opened first. Then a Config is filled field by field and handed,
 * with a listener and a console logger, to FtpServiceStarter, whose start call runs the service.
 * Any exception only prints its stack trace.
 */
package pl.com.galnolix.tango.test;

import java.util.BitSet;

import pl.com.galnolix.serialport.ISerialPort;
import pl.com.galnolix.serialport.ISerialPort.EDataBits;
import pl.com.galnolix.serialport.ISerialPort.EParity;
import pl.com.galnolix.serialport.ISerialPort.ESpeed;
import pl.com.galnolix.serialport.ISerialPort.EStopBits;
import pl.com.galnolix.serialport.SerialPortFactory;

import unnamed.Config;
import unnamed.FtpServiceStarter;

public class TestECR {

    public static void main(String[] args) {
        
        try {
            
            // Opens COM1 at 9600 baud, 8 data bits, 1 stop bit and no parity through a native
            // library; the returned port is not kept, so nothing here closes it.
            SerialPortFactory.createNative("C:\\Program Files\\Acme\\PC-Petrol\\pcpetrolpos\\TNativeSerialPort.dll")
                    .open("COM1", ESpeed.BR__9600, EDataBits.DATABITS_8, EStopBits.STOPBITS_1, EParity.PARITY_NONE);
            ISerialPort port = SerialPortFactory.createTcpIpServer();
            // For the TCP server only the first argument, the listening port, is given; the line
            // settings are null.
            port.open("5001", null, null, null, null);
            Config cfg = new Config();
            
            cfg.host = "ftp.acme.example";
            cfg.port = 21;
            cfg.user = "test";
            cfg.password = "<PASSWORD>";
            cfg.remoteDir = "K-17/K-17";
            cfg.binaryMode = true;
            cfg.passiveMode = true;
            cfg.retries = 1;
            cfg.fromTime = "00:00";
            cfg.toTime = "23:59";
            
            // The same BitSet, with bits 20 and 24 set, goes to both allowedDays and allowedHours,
            // so a change to one changes the other.
            BitSet bs = new BitSet();
            bs.set(24);
            bs.set(20);
            
            cfg.allowedDays = bs;
            cfg.allowedHours = bs;
            
            FtpListener listener = new FtpListener();
            ConsoleLogger consoleLogger = new ConsoleLogger();
            // The one consoleLogger instance fills both logger parameters, and the last argument
            // is the local directory.
            FtpServiceStarter ftpService = new FtpServiceStarter(listener, consoleLogger, consoleLogger, cfg, "D:\\K-17\\");
            ftpService.start();
            
        } catch (Exception e) {
            e.printStackTrace();
        }
        
    }
    
}
