package pl.com.galnolix.tango.test;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeoutException;

import lombok.SneakyThrows;
import pl.com.galnolix.serialport.ESerialPortException;
import pl.com.galnolix.serialport.ISerialPort;
import pl.com.galnolix.serialport.SerialPortFactory;

import unnamed.CryptoUtil;
import unnamed.DateUtil;

public class TestPCReset {

	static ISerialPort serialPort = null;
	private static byte[] lastFrame = null;  		
	
	public static void main(String[] args)  {
        serialPort = SerialPortFactory.createTcpIp();
        try {
			serialPort.open("127.0.0.1;5001", null, null, null, null);
			 serialPort.setTimeout(5000);
		} catch (ESerialPortException e3) {
			e3.printStackTrace();
		}
        try {
        	lastFrame = new byte[] { 0x05 }; 
        	 
    		logFrame(lastFrame, false);
    		serialPort.write(lastFrame, true);
    		receiveUntilAck(); 
        	
        	lastFrame = buildFrame("Si2000000000000000001000000000000000000",true);
        	logFrame(lastFrame, false);
    		serialPort.write(lastFrame, true);      	
    		receiveUntilAck(); 
    		
        	lastFrame = new byte[] { 0x04 }; 
    		logFrame(lastFrame, false);
    		serialPort.write(lastFrame, true);
    		receiveUntilAck(); 

        	lastFrame = new byte[] { 0x05 }; 
    		logFrame(lastFrame, false);
    		serialPort.write(lastFrame, true);
    		receiveUntilAck(); 
    		
        	lastFrame = buildFrame("Si2000000000000000002000000000000000000",true);
        	logFrame(lastFrame, false);
    		serialPort.write(lastFrame, true);      	
    		receiveUntilAck(); 	
    		
        	lastFrame = new byte[] { 0x04 }; 
    		logFrame(lastFrame, false);
    		serialPort.write(lastFrame, true);
    		receiveUntilAck(); 
    		
        	lastFrame = new byte[] { 0x06 }; 
    		logFrame(lastFrame, false);
    		serialPort.write(lastFrame, true);
    		receiveUntilAck(); 	
    		
        	lastFrame = new byte[] { 0x06 }; 
    		logFrame(lastFrame, false);
    		serialPort.write(lastFrame, true);
    		receiveUntilAck(); 			
    		
        	lastFrame = new byte[] { 0x04 }; 
    		logFrame(lastFrame, false);
    		serialPort.write(lastFrame, true);
        	
        } catch (ESerialPortException e) {
			
			e.printStackTrace();
		} catch (Exception e) {
			
			e.printStackTrace();
		}      
        
        
	}
	
	private static void receiveUntilAck() throws ESerialPortException{
	    do {
	        lastFrame = readMessage();

	        logFrame(lastFrame, true);
	    } while (lastFrame[0] == 0x09);
	}
	
	private static byte[] readMessage() throws ESerialPortException {
	    byte nak[] = { 0x15 };
	    boolean done = false;
	    List<Byte> list = new ArrayList<Byte>();

	    do {
	        byte b = readByte();
	        list.add(b);

	        switch (b) {
	            case 0x05:  //ENQ
	            case 0x06:  //ACK
	            case 0x15:  //NAK
	            case 0x04:  //EOT
	            case 0x09:  //WACK
	            case 0x40:  //RVI
	                done = true;
	                break;

	            case 0x03:  //ETX, end of text
	            case 0x17:  //ETB, end of transmission block
	                byte[] bytesToAdd = null;
	                try {
	                	bytesToAdd = readBytes(4);
	                } catch (ESerialPortException e) {
	                    serialPort.write(nak, true);
	                    return readMessage(); // the block comes again
	                }
	                
	                for (byte cs : bytesToAdd) {
	                    list.add(cs);
	                }
	              
	                done = true;
	        }
	    } while (!done);
	 
	    byte[] result = new byte[list.size()];
	    for (int i = 0; i < result.length; i++) {
	        result[i] = list.get(i);
	    }

	    if (result.length > 1) {
	    }
	    return result;
	}
	
	@SneakyThrows
	private static byte readByte() {
		
		try {
			if (!serialPort.isOpen())
				throw new Exception("Pr\u00f3ba odczytu znaku z nieotwartego portu.");
				
		    byte b = serialPort.readByte();

			if (serialPort.bytesAvailable() == 0)
				throw new TimeoutException("Terminal nie odpowiada.");
			return b;
		}
		catch (ESerialPortException ex) {
			throw ex;
		}	
    }
	
	private static byte[] readBytes(int length) throws ESerialPortException {
	    try {
	        if (!serialPort.isOpen())
	            throw new ESerialPortException("Pr\u00f3ba odczytu danych z nieotwartego portu.");

	        byte b[] = serialPort.readBytes(length);

	        if (serialPort.bytesAvailable() == 0)
	            throw new ESerialPortException("Urz\u0105dzenie nie odpowiada.");
	        return b;
	    }
	    catch (ESerialPortException ex) {
	        throw ex;
	    }
	}
	
	
	public static byte[] buildFrame(String str, boolean lastFrame) {
        char STX = 0x02;
        char ETX = 0x03;
        char ETB = 0x17;
        String wynik = str;
        if(lastFrame){
            wynik = wynik + ETX;
        } else {
            wynik = wynik + ETB;
        }
        // the checksum covers the payload and the closing ETX/ETB, not the STX
        String suma = String.format("%04X", checksum(wynik.toCharArray()));
        wynik = STX + wynik + suma;
        return unnamed.DeviceUtils.toBytes(wynik);
    }
	
 
	static int checksum(char[] message) {
        int lrc = 0;
        for (int i = 0; i < message.length; i++) {
            lrc ^= message[i] << i % 9;
        }
        return lrc;

    }
	
	public static void logFrame(byte[] frame, boolean incoming) {
        String s = unnamed.DeviceUtils.bytesToString(frame);
        s = s.replaceAll("\u0002", "[STX]")
                .replaceAll("\u0003", "[ETX]")
                .replaceAll("\u0004", "[EOT]")
                .replaceAll("\u0005", "[ENQ]")
                .replaceAll("\u0006", "[ACK]")
                .replaceAll("\u0009", "[WACK]")
                .replaceAll("\u0015", "[NAK]")
                .replaceAll("\u0017", "[ETB]")
                .replaceAll("\u0040", "[RVI]");
		System.out.println(DateUtil.getInstance().format("HH:mm:ss.SSS") + (incoming ?  " <- " : " -> ") + s);
    }

}
