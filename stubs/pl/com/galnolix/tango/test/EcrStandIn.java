package pl.com.galnolix.tango.test;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import pl.com.galnolix.serialport.ESerialPortException;
import pl.com.galnolix.serialport.ISerialPort;
import pl.com.galnolix.serialport.SerialPortFactory;

import unnamed.DeviceUtils;

/**
 * Stand-in for the ECR (Novitus cash register) that the TestPC* programs talk to on 127.0.0.1:5001. In production
 * the peer is the ECR itself behind a serial-to-TCP converter. This one listens on the project's own
 * TSerialPortTCPIPServer and answers by the protocol's state machine: ENQ/ACK/NAK/EOT, start ('S') and data ('D')
 * blocks with checksums (a bad one is answered NAK), its own data block resent on NAK up to the 6th, ESC frames.
 * It serves one program at a time, then the next one. Start: {@code EcrStandIn [port]} (default 5001).
 */
public class EcrStandIn implements Runnable {

    static final byte STX = 0x02, ETX = 0x03, EOT = 0x04, ENQ = 0x05, ACK = 0x06, NAK = 0x15, ETB = 0x17, ESC = 0x1B;
    static final String P_RECORD = "0;360000;1;2;PS4000E;200;200;LT286;000;";

    private enum State { IDLE, OPEN, SEND_ENQ, SENT }

    final ISerialPort port = SerialPortFactory.createTcpIpServer();
    /** what the ECR received, in order: control bytes by name, blocks by their payload, ESC frames as "ESC text" */
    final List<String> received = Collections.synchronizedList(new ArrayList<String>());
    volatile boolean stopped = false;

    private State state = State.IDLE;
    private String job = null;
    private byte[] pending = null;
    private int naks = 0;

    public EcrStandIn(String portName) throws ESerialPortException {
        port.open(portName, null, null, null, null);
    }

    public static void main(String[] args) throws ESerialPortException {
        System.out.println("EcrStandIn: port " + (args.length > 0 ? args[0] : "5001"));
        new EcrStandIn(args.length > 0 ? args[0] : "5001").run();
    }

    @Override
    public void run() {
        try {
            while (!stopped) {
                if (!port.isOpen()) {
                    DeviceUtils.sleep(20);
                    continue;
                }
                try {
                    serve(port.readByte());
                } catch (ESerialPortException ex) {
                    // a read timeout keeps the peer; a dropped peer re-arms the server's accept thread
                    if (!port.isOpen()) {
                        System.out.println("EcrStandIn: rozłączono");
                        state = State.IDLE;
                    }
                }
            }
        } finally {
            port.close();
        }
    }

    private void serve(byte b) throws ESerialPortException {
        switch (b) {
            case ENQ:
                log("ENQ");
                state = State.OPEN;
                job = null;
                pending = null;
                reply(new byte[] { ACK });
                break;
            case STX:
                block();
                break;
            case EOT:
                log("EOT");
                if (state == State.OPEN && job != null) {
                    state = State.SEND_ENQ;
                    reply(new byte[] { ENQ });
                } else {
                    state = State.IDLE;
                }
                break;
            case ACK:
                log("ACK");
                if (state == State.SEND_ENQ) {
                    pending = DeviceUtils.buildFrame("D" + job + (job.equalsIgnoreCase("p") ? P_RECORD : "ECR " + job), true);
                    naks = 0;
                    state = State.SENT;
                    reply(pending);
                } else if (state == State.SENT) {
                    state = State.IDLE;
                    reply(new byte[] { EOT });
                }
                break;
            case NAK:
                log("NAK");
                if (state == State.SENT) {
                    if (++naks < 6) {
                        reply(pending);
                    } else {
                        state = State.IDLE; // unsuccessful end
                        reply(new byte[] { EOT });
                    }
                }
                break;
            case ESC:
                escape();
                break;
            default:
                log(String.format("0x%02X?", b));
        }
    }

    /** STX was read: payload up to ETX/ETB, then 4 checksum characters */
    private void block() throws ESerialPortException {
        ByteArrayOutputStream payload = new ByteArrayOutputStream();
        byte b;
        while ((b = port.readByte()) != ETX && b != ETB) {
            payload.write(b);
        }
        ByteArrayOutputStream frame = new ByteArrayOutputStream();
        frame.write(STX);
        frame.writeBytes(payload.toByteArray());
        frame.write(b);
        for (int i = 0; i < 4; i++) {
            frame.write(port.readByte());
        }
        String text = DeviceUtils.bytesToString(payload.toByteArray());
        if (!Arrays.equals(frame.toByteArray(), DeviceUtils.buildFrame(text, b == ETX))) {
            log("zła suma kontrolna: " + text);
            reply(new byte[] { NAK });
            return;
        }
        log(text);
        if (state != State.OPEN) {
            return;
        }
        if (text.startsWith("S") && text.length() > 2) {
            job = text.charAt(2) == '#' ? text.substring(1, 5) : text.substring(1, 2);
        }
        reply(new byte[] { ACK });
    }

    /** ESC was read: text up to ESC and one more character; answered with 10 ESC frames */
    private void escape() throws ESerialPortException {
        StringBuilder text = new StringBuilder();
        byte b;
        while ((b = port.readByte()) != ESC) {
            text.append((char) (b & 0xFF));
        }
        port.readByte();
        log("ESC " + text);
        for (int i = 1; i <= 10; i++) {
            reply(DeviceUtils.toBytes((char) ESC + String.format("ECOPY %02d %s", i, text) + (char) ESC + "\\"));
        }
    }

    private void reply(byte[] data) throws ESerialPortException {
        port.write(data, false); // one write: the 4 checksum characters arrive together
    }

    private void log(String s) {
        received.add(s);
        System.out.println("EcrStandIn <- " + s);
    }
}
