/*
 * Tests the TCP/IP serial-port pair on localhost. A server port is opened with only a port number,
 * and a client port is opened with "host;port". Each test gets a freshly connected pair from
 * open(), and both ports are closed afterwards. The tests cover a byte round trip, read timeouts,
 * the server accepting a new peer after the old one drops, errors from a closed peer, and refused
 * addresses.
 */
package pl.com.galnolix.serialport;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.ServerSocket;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class TSerialPortTCPIPTest {

    ISerialPort server;
    ISerialPort client;
    String address;

    @BeforeEach
    void open() throws Exception {
        int port;
        // A free port is found and released so that the server can bind it.
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        server = SerialPortFactory.createTcpIpServer();
        // The server's address is only the port number, and the other open arguments are null.
        server.open(String.valueOf(port), null, null, null, null);
        address = "127.0.0.1;" + port;
        client = connect();
    }

    @AfterEach
    void close() {
        client.close();
        server.close();
    }

    private ISerialPort connect() throws Exception {
        ISerialPort c = SerialPortFactory.createTcpIp();
        c.open(address, null, null, null, null);
        long end = System.currentTimeMillis() + 5000;
        // The server reports open once it has accepted the client. The loop waits up to 5 s,
        // polling every 10 ms.
        while (!server.isOpen() && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        assertTrue(server.isOpen());
        return c;
    }

    /**
     * The client sends one byte, and the server answers with five: one read as a single byte and
     * four read as a block.
     */
    private void roundTrip(ISerialPort c) throws Exception {
        c.write(new byte[] { 0x05 }, true);
        assertEquals(0x05, server.readByte());
        // The test expects bytesAvailable to equal the count from the last read: 1 here, 4 below,
        // and 0 after a timeout.
        assertEquals(1, server.bytesAvailable());
        server.write(new byte[] { 0x03, '0', '0', '6', 'B' }, false);
        assertEquals(0x03, c.readByte());
        assertArrayEquals(new byte[] { '0', '0', '6', 'B' }, c.readBytes(4));
        assertEquals(4, c.bytesAvailable());
    }

    @Test
    void roundTripAndTimeout() throws Exception {
        roundTrip(client);
        // With a 200 ms timeout and nothing sent, readByte must throw.
        client.setTimeout(200);
        assertThrows(ESerialPortException.class, () -> client.readByte());
        assertEquals(0, client.bytesAvailable());
        // The server read also fails with nothing sent, yet the server stays open.
        assertThrows(ESerialPortException.class, () -> server.readByte());
        assertEquals(0, server.bytesAvailable());
        assertTrue(server.isOpen());
    }

    @Test
    void serverAcceptsAgainAfterItsPeerDrops() throws Exception {
        client.close();
        // After the peer closes, a server read throws and the server reports not open until it
        // accepts again.
        assertThrows(ESerialPortException.class, () -> server.readByte());
        assertFalse(server.isOpen());
        // A new client is connected, and the round trip must work as on the first connection.
        client = connect();
        roundTrip(client);
    }

    @Test
    void clientReportsAClosedPeerAsAnError() throws Exception {
        server.close();
        // Once the server side is closed, both a single-byte read and a block read on the client
        // must throw.
        assertThrows(ESerialPortException.class, () -> client.readByte());
        assertThrows(ESerialPortException.class, () -> client.readBytes(4));
    }

    @Test
    void badAddressesAreRefused() {
        // A client address without ";port" and a server port that is not numeric must both be
        // refused.
        assertThrows(ESerialPortException.class, () -> SerialPortFactory.createTcpIp().open("127.0.0.1", null, null, null, null));
        assertThrows(ESerialPortException.class, () -> SerialPortFactory.createTcpIpServer().open("port", null, null, null, null));
    }
}
