package pl.com.galnolix.tango.test;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import pl.com.galnolix.serialport.ISerialPort;
import pl.com.galnolix.serialport.SerialPortFactory;
import unnamed.DeviceUtils;

/** Each TestPC* program against the stand-in ECR on 127.0.0.1:5001 (the address the programs name). */
class EcrProgramsTest {

    static EcrStandIn ecr;
    static Thread ecrThread;

    @BeforeAll
    static void startEcr() throws Exception {
        ecr = new EcrStandIn("5001");
        ecrThread = new Thread(ecr, "EcrStandIn");
        ecrThread.start();
    }

    @AfterAll
    static void stopEcr() throws Exception {
        ecr.stopped = true;
        ecrThread.join(5000);
    }

    /** Runs a program's main, then checks that it logged {@code replies} incoming frames, printed no error, and
     * that the ECR received {@code expected} (blocks cut to 8 characters). */
    private static void run(Runnable main, Supplier<ISerialPort> port, int replies, String... expected)
            throws Exception {
        ecr.received.clear();
        PrintStream out = System.out, err = System.err;
        ByteArrayOutputStream outBuf = new ByteArrayOutputStream(), errBuf = new ByteArrayOutputStream();
        System.setOut(new PrintStream(outBuf, true, StandardCharsets.UTF_8));
        System.setErr(new PrintStream(errBuf, true, StandardCharsets.UTF_8));
        try {
            main.run();
            long end = System.currentTimeMillis() + 5000;
            while (ecr.received.size() < expected.length && System.currentTimeMillis() < end) {
                Thread.sleep(20);
            }
        } finally {
            port.get().close(); // the programs that end without close() leave it open
            System.setOut(out);
            System.setErr(err);
        }
        List<String> got = new ArrayList<String>();
        for (String s : new ArrayList<String>(ecr.received)) {
            got.add(s.length() > 8 ? s.substring(0, 8) : s);
        }
        assertEquals(List.of(expected), got);
        assertEquals("", errBuf.toString(StandardCharsets.UTF_8));
        assertEquals(replies, outBuf.toString(StandardCharsets.UTF_8).split("\\d\\d:\\d\\d:\\d\\d\\.\\d{3} <- ", -1).length - 1);
    }

    @Test
    void testPcReadsTwice() throws Exception {
        run(() -> TestPC.main(new String[0]), () -> TestPC.port, 10,
                "ENQ", "Sp000000", "EOT", "ACK", "ACK", "EOT", "ENQ", "SP0     ", "EOT", "ACK", "ACK", "EOT");
    }

    @Test
    void testPc2ReadsTheAnswerBlock() throws Exception {
        run(() -> TestPC2.main(new String[0]), () -> TestPC2.port, 6,
                "ENQ", "SA#10100", "DpA", "EOT", "ACK", "ACK", "EOT");
    }

    @Test
    void testPcAckSendsAnArticleAndIdles() throws Exception {
        run(() -> TestPCACK.main(new String[0]), () -> TestPCACK.port, 3, "ENQ", "SI#00100", "DI#001  ");
    }

    @Test
    void testPcResetBreaksIntoTheEcrTurn() throws Exception {
        run(() -> TestPCReset.main(new String[0]), () -> TestPCReset.serialPort, 8,
                "ENQ", "Si200000", "EOT", "ENQ", "Si200000", "EOT", "ACK", "ACK", "EOT");
    }

    @Test
    void testPcRetransmisionGetsTheBlockUntilTheSixthNak() throws Exception {
        run(() -> TestPCRetransmision.main(new String[0]), () -> TestPCRetransmision.serialPort, 10,
                "ENQ", "Sk#00200", "EOT", "ACK", "NAK", "NAK", "NAK", "NAK", "NAK", "NAK");
    }

    @Test
    void testPcECopyReadsTenEscFrames() throws Exception {
        run(() -> TestPCECopy.main(new String[0]), () -> TestPCECopy.port, 10, "ESC test");
    }

    @Test
    void framesCarryTheChecksumAndABadOneIsRefused() throws Exception {
        assertEquals("\u0002Sp0000000000000000000000000000000000000\u0003006B",
                DeviceUtils.bytesToString(DeviceUtils.buildFrame("Sp0000000000000000000000000000000000000", true)));
        // the 16-bit sum comes out negative here: still its last 4 hex digits, as the programs' own buildFrame
        byte[] frame = DeviceUtils.buildFrame("DI#002 K\u00f3zka", false);
        assertEquals("\u0002DI#002 K\u00f3zka\u0017DB8A", DeviceUtils.bytesToString(frame));
        assertArrayEquals(TestPCReset.buildFrame("DI#002 K\u00f3zka", false), frame);

        ISerialPort pc = SerialPortFactory.createTcpIp();
        pc.open("127.0.0.1;5001", null, null, null, null);
        try {
            pc.write(new byte[] { 0x05 }, true);
            assertEquals(0x06, pc.readByte());
            byte[] bad = frame.clone();
            bad[bad.length - 1] = 'B';
            pc.write(bad, true);
            assertEquals(0x15, pc.readByte());
            pc.write(frame, true);
            assertEquals(0x06, pc.readByte());
        } finally {
            pc.close();
        }
    }
}
