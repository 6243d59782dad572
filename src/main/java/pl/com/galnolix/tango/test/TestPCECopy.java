package pl.com.galnolix.tango.test;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeoutException;

import lombok.SneakyThrows;
import pl.com.galnolix.cardpayment.ECardPaymentException;
import pl.com.galnolix.serialport.ESerialPortException;
import pl.com.galnolix.serialport.ISerialPort;
import pl.com.galnolix.serialport.SerialPortFactory;

import unnamed.DeviceUtils;
import unnamed.DateUtil;

public class TestPCECopy {
    /**
     * Set in main and shared by every read and write helper.
     */
    static ISerialPort port = null;
    
    private static byte[] lastBuffer = null;
    
    public static void main(String[] args) {
        port = SerialPortFactory.createTcpIp();
        try {
            port.open("127.0.0.1;5001", null, null, null, null);
            port.setTimeout(5000);
        } catch (ESerialPortException ex) {
            ex.printStackTrace();
        }
        try {
            // Never executed; these let the catches of IOException, ECardPaymentException and
            // TimeoutException below compile.
            if(false) throw new IOException();
            if(false) throw new ECardPaymentException();
            if(false) throw new TimeoutException();
            
            // Produces ESC "test" ESC 0x5C with no checksum.
            lastBuffer = encodeEscape("test");
            logTraffic(lastBuffer, false);
            port.write(lastBuffer, true);
            // Ten separate calls log ten replies in order; each blocks until a reply arrives or
            // the read fails, and a failure skips the remaining calls.
            pollResponse();
            pollResponse();
            pollResponse();
            pollResponse();
            pollResponse();
            pollResponse();
            pollResponse();
            pollResponse();
            pollResponse();
            pollResponse();
        } catch (IOException ex) {
            ex.printStackTrace();
        } catch (ECardPaymentException ex) {
            ex.printStackTrace();
        } catch (TimeoutException ex) {
            ex.printStackTrace();
        } catch (ESerialPortException ex) {
            ex.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    
    /**
     * Reads frames until one does not start with 0x09; readFrame always returns at least the first
     * byte, so index 0 exists.
     */
    private static void pollResponse() throws ESerialPortException {
        do {
            lastBuffer = readFrame();
            logTraffic(lastBuffer, true);
        } while(lastBuffer[0] == 9);
    }

    private static byte[] readFrame() throws ESerialPortException {
        boolean blockEnd = false;
        List<Byte> readData = new ArrayList<Byte>();

        // The first byte picks the frame shape; any byte other than STX or ESC is returned alone
        // as a one-byte frame.
        byte data = readByte();
        readData.add(data);
        // STX-framed block
        if(data == (byte) 0x02) {
            // Reads until a control byte or ETX/ETB, keeping STX and the data bytes, so STX 'A'
            // ETX "0047" comes back as seven bytes.
            do {
                data = readByte();
                readData.add(data);
                // ACK, ENQ, NAK, EOT, WACK, RVI
                if (data == 0x06 || data == 0x05 || data == 0x15 || data == 0x04 ||
                    data == 0x09 || data == 0x40) {
                    blockEnd = true;
                }
                // ETX, ETB: a 4-character checksum follows
                else if (data == 0x03 || data == 0x17) {
                    byte[] crc = null;
                    try {
                        crc = readBlock(4);
                    } catch (ESerialPortException ex) {
                        // If the checksum read fails, NAK is sent and the whole frame is read
                        // again from its first byte. Bytes gathered so far are dropped, and each
                        // further failure recurses one level deeper.
                        byte[] nak = new byte[] {0x15};
                        port.write(nak, true);
                        return readFrame(); // the block comes again
                    }
                    for (byte crcdata: crc) {
                        readData.add(crcdata);
                    }
                    blockEnd = true;
                }
            } while (!blockEnd);
        // ESC-framed block, terminated by ESC and one more character
        } else if(data == (byte) 0x1B) {
            do {
                data = readByte();
                readData.add(data);
                // The next ESC closes the block, and one more byte after it is read too, so ESC
                // 'o' 'k' ESC 0x5C comes back as five bytes.
                if(data == (byte) 0x1B) {
                    blockEnd = true;
                    data = readByte();
                    readData.add(data);
                }
            } while (!blockEnd);
        }
        // Unboxes the list into the byte array that callers expect.
        byte[] ret = new byte[readData.size()];
        for (int i = 0; i < ret.length; i++) {
            ret[i] = readData.get(i);
        }

        return ret;
    }

    @SneakyThrows
    private static byte readByte() {
        try {
            if (!port.isOpen()) {
                throw new Exception("Próba odczytu znaku z nieotwartego portu.");
            }
            // After the byte is taken, nothing more waiting raises TimeoutException instead of
            // returning it.
            byte ret = port.readByte();
            if (port.bytesAvailable() == 0) {
                throw new TimeoutException("Terminal nie odpowiada.");
            }
            return ret;
        } catch (ESerialPortException ex) {
            throw ex;
        }
    }
    
    /**
     * Reads exactly length bytes; nothing more waiting afterwards is raised as
     * ESerialPortException, which readFrame answers with NAK.
     */
    private static byte[] readBlock(int length) throws ESerialPortException {
        try {
            if (!port.isOpen()) {
                throw new ESerialPortException("Próba odczytu danych z nieotwartego portu.");
            }
            byte[] ret = port.readBytes(length);
            if (port.bytesAvailable() == 0) {
                throw new ESerialPortException("Urządzenie nie odpowiada.");
            }
            return ret;
        } catch (ESerialPortException ex) {
            throw ex;
        }
    }
    
    /**Kodowanie komendy i danych do formy asynchronicznej*/
    public static byte[] encodeEscape(String data) {
        // An ESC inside data is not escaped, so readFrame would end the block at it and read the
        // following byte as the last one.
        data = ((char) 0x1B) + data + ((char) 0x1B) + ((char) 0x5C);
        return DeviceUtils.toBytes(data);
    }
    
    /**
     * Prints a time stamp, the direction arrow (" <- " when fromClient) and the bytes with control
     * codes shown as tags; the regex replacements also turn an ordinary '@' into [RVI].
     */
    public static void logTraffic(byte[] buf, boolean fromClient) {
        String s = DeviceUtils.bytesToString(buf);
        s = s.replaceAll(new Character((char) 0x02) + "", "[STX]");
        s = s.replaceAll(new Character((char) 0x03) + "", "[ETX]");
        s = s.replaceAll(new Character((char) 0x04) + "", "[EOT]");
        s = s.replaceAll(new Character((char) 0x05) + "", "[ENQ]");
        s = s.replaceAll(new Character((char) 0x06) + "", "[ACK]");
        s = s.replaceAll(new Character((char) 0x09) + "", "[WACK]");
        s = s.replaceAll(new Character((char) 0x15) + "", "[NAK]");
        s = s.replaceAll(new Character((char) 0x17) + "", "[ETB]");
        s = s.replaceAll(new Character((char) 0x40) + "", "[RVI]");
        s = s.replaceAll(new Character((char) 0x1B) + "", "[ESC]");
        
        System.out.println(DateUtil.getInstance().format("HH:mm:ss.SSS") + (fromClient ? " <- " : " -> ") +s);
    }
}
