/*
 * Runs a remote resource protocol end to end over loopback sockets. One provider serves real files
 * through RemoteFileServer and a scripted "Test" resource. Two background servers, plain and
 * compressed, are started once for the class and closed after all tests. Clients connect as
 * RemoteResource either to those servers or to RemoteConnection servers built by hand in a test.
 * The tests check value round trips in XML and JSON, paging of many rows, error messages, failed
 * lock release, keep-alive loss detection, keyed encryption and TLS host name checks.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLServerSocket;
import javax.net.ssl.TrustManagerFactory;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

import pl.com.galnolix.tango.test.ConsoleLogger;

class RemoteResourceTest {
    static final AppLogger LOG = new ConsoleLogger();
    /**
     * Version given to every client and to every hand-built server connection.
     */
    static final AppVersion VERSION = AppVersions.create(1, 2, 3, 4);
    // "Test": echo of the request row, or {Rows: n} -> n rows, {Fail: msg} -> error, {Empty} -> no data; its lock
    // cannot be released
    static final ResourceProvider PROVIDER = (name, parameter) -> !name.equals("Test")
        ? new RemoteFileServer().getResource(name, parameter) : new ResourceHandle() {
            public void init(String logPrefix) {
            }

            public void close() {
            }

            public boolean isLocked() {
                return false;
            }

            public ResourceLock lock() {
                return new ResourceLock();
            }

            // Every release throws WRONG_TOKEN, so tests can check that a failed release neither
            // drops the client nor keeps the server from closing the socket.
            public void release(ResourceLock lock) throws TokenException {
                TokenException ex = new TokenException();
                ex.errorType = TokenErrorType.WRONG_TOKEN;
                throw ex;
            }

            // A Fail column wins over Empty, and Empty wins over Rows. With Rows = n it builds n
            // rows numbered No = 0 .. n-1, which count() checks in order. Without any of them the
            // request row itself comes back as a struct result.
            public TCoreUdrResult execute(ResourceLock lock, DataRow request) throws Exception {
                if (request.hasColumn("Fail")) {
                    throw new Exception(request.getString("Fail"));
                }
                if (request.hasColumn("Empty")) {
                    return null;
                }
                if (!request.hasColumn("Rows")) {
                    return new RemoteResult(null, request);
                }
                DataRow[] rows = new DataRow[request.getInteger("Rows")];
                for (int i = 0; i < rows.length; i++) {
                    rows[i] = row("No", i);
                }
                return new RemoteResult(null, new ArrayRecordSource(rows));
            }

            public TCoreUdrResult execute(ResourceLock lock, RecordIterator request) {
                return null;
            }
        };
    /**
     * Shared by all tests. Started in startServers and closed in stopServers; a client must use
     * the compressed one exactly when it asks for compression.
     */
    static ServerSocket plain;
    static ServerSocket compressed;

    @BeforeAll
    static void startServers() throws Exception {
        plain = startServer(false);
        compressed = startServer(true);
    }

    @AfterAll
    static void stopServers() throws Exception {
        plain.close();
        compressed.close();
    }

    /**
     * Port 0 lets the system pick a free port, which connect reads back with getLocalPort. The
     * serving thread is a daemon so it cannot keep the JVM running.
     */
    static ServerSocket startServer(boolean compress) throws Exception {
        ServerSocket server = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        Thread thread = new Thread(() -> RemoteFileServer.serve(server, PROVIDER, LOG, compress), "test-server");
        thread.setDaemon(true);
        thread.start();
        return server;
    }

    /**
     * Host and port come from the given server, and the parameter is always "param". The refusal
     * text "Brak zasobu: Brak / param" shows that the type and this parameter reach the server.
     */
    static RemoteResource connect(ServerSocket server, String type, int timeout, boolean compress, boolean json) throws TCoreException {
        return new RemoteResource("127.0.0.1", server.getLocalPort(), type, "param", LOG, null, VERSION, timeout, false,
            compress, "tester", json);
    }

    // keystore of the TLS tests: "serwer" (for 127.0.0.1) and "obcy" (for another host name); each trusts both
    static Path keyStore(Path dir) throws Exception {
        Path store = dir.resolve("klucze.p12");
        String keytool = Paths.get(System.getProperty("java.home"), "bin", "keytool").toString();
        // Each pass adds one EC key pair to the same PKCS12 file. A nonzero keytool exit code
        // fails the test, and inheritIO shows keytool's output in the test log.
        for (String[] entry : new String[][] {{"serwer", "ip:127.0.0.1"}, {"obcy", "dns:obcy.example"}}) {
            assertEquals(0, new ProcessBuilder(keytool, "-genkeypair", "-keystore", store.toString(), "-storepass", "haslo1",
                "-alias", entry[0], "-keyalg", "EC", "-dname", "CN=" + entry[0], "-ext", "SAN=" + entry[1]).inheritIO()
                .start().waitFor());
        }
        return store;
    }

    // TLS context with the one key named, trusting the whole keystore
    static SSLContext tls(Path store, String alias) throws Exception {
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(store)) {
            keys.load(in, "haslo1".toCharArray());
        }
        TrustManagerFactory trust = TrustManagerFactory.getInstance("PKIX");
        trust.init(keys);
        // The trust manager was built from the full keystore before this entry is removed. The
        // context therefore still trusts both certificates but presents only the named key.
        keys.deleteEntry(alias.equals("serwer") ? "obcy" : "serwer");
        KeyManagerFactory key = KeyManagerFactory.getInstance("SunX509");
        key.init(keys, "haslo1".toCharArray());
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(key.getKeyManagers(), trust.getTrustManagers(), null);
        return context;
    }

    static EmptyDataRow row(String name, Object value) {
        EmptyDataRow row = new EmptyDataRow();
        row.put(name, value);
        return row;
    }

    /**
     * Asserts that each row's No equals its position, so a lost, repeated or reordered row across
     * pages fails the count.
     */
    static int count(RecordIterator iterator) throws DbException {
        int n = 0;
        while (iterator.hasNext()) {
            assertEquals(n, iterator.next().getInteger("No"));
            n++;
        }
        return n;
    }

    @Test
    void copiesAFileThroughTheServerAndReportsItsVersion(@TempDir Path dir) throws Exception {
        // A fixed seed of 7 makes the 70000 random bytes the same on every run, so a failed
        // comparison can be repeated.
        byte[] data = new byte[70000];
        new Random(7).nextBytes(data);
        Path source = Files.write(dir.resolve("dane.bin"), data);
        Path target = Files.createDirectory(dir.resolve("kopia"));
        RemoteResource resource = connect(plain, "File", 10000, false, false);
        try {
            assertEquals("1.0.0.0", resource.getServerVersion().format());
            RecordIterator parts = resource.execute(row("Name", source.toString())).getIterator();
            // writeFiles must return only the copied file's name, and the copy must match the
            // source byte for byte.
            assertEquals(List.of("dane.bin"), FilePartReader.writeFiles(target.toString(), parts));
            assertArrayEquals(data, Files.readAllBytes(target.resolve("dane.bin")));
            // A path that does not exist must fail with a TCoreException whose message contains
            // that path.
            String missing = dir.resolve("brak.bin").toString();
            TCoreException error = assertThrows(TCoreException.class, () -> resource.execute(row("Name", missing)));
            assertTrue(error.getMessage().contains(missing), error.getMessage());
        }
        finally {
            resource.close();
        }
    }

    @Test
    void anUnknownResourceIsRefusedWithTheServersMessage() {
        // Registering an unknown type already fails in the constructor. The server's refusal text
        // is carried in the cause, not in the outer message.
        TCoreException ex = assertThrows(TCoreException.class, () -> connect(plain, "Brak", 10000, false, false));
        assertTrue(ex.getCause().getMessage().contains("Brak zasobu: Brak / param"), ex.getCause().getMessage());
    }

    // The server detects XML or JSON from the first byte; compression is set alike on both sides
    @ParameterizedTest
    @CsvSource({"false,false", "true,false", "false,true"})
    void everyValueTypeAndPagedRowsPassEachChannel(boolean compress, boolean json) throws Exception {
        // The text mixes XML special characters, quotes, a newline, a carriage return and
        // non-ASCII letters, so each format has to escape and encode it without loss.
        EmptyDataRow request = row("Text", "<a & \"b\">\nżółw\r");
        request.put("Int", 7);
        // 1L << 40 is 1099511627776, which is beyond int range, so the echo only passes if the
        // value stays a Long.
        request.put("Long", 1L << 40);
        request.put("Decimal", new BigDecimal("-12.345"));
        request.put("Flag", Boolean.TRUE);
        // The date ends in 123 ms, so a format that drops milliseconds fails the equality check.
        request.put("When", new Date(1700000000123L));
        request.put("Bytes", new byte[] {0, -1, 10});
        request.put("Nested", row("Inner", ""));
        // The list holds a plain string and a nested row even though it is declared as STRING.
        // Both kinds of element have to survive the round trip.
        LineBuffer list = new LineBuffer(ColumnType.STRING);
        list.add("x");
        list.add(row("Deep", 1));
        request.put("List", list);
        // The echo must keep the column itself, with a null value, not drop it.
        request.put("Null", null);
        RemoteResource resource = connect(compress ? compressed : plain, "Test", 10000, compress, json);
        try {
            DataRow echo = resource.call(request);
            // Only these values are compared with equals. The byte array is checked by content,
            // and the nested row and the list are checked through their elements.
            for (String name : new String[] {"Text", "Int", "Long", "Decimal", "Flag", "When"}) {
                assertEquals(request.getValue(name), echo.getValue(name), name);
            }
            assertArrayEquals(new byte[] {0, -1, 10}, echo.getBytes("Bytes"));
            assertEquals("", echo.getRow("Nested").getString("Inner"));
            assertEquals("x", echo.getList("List").get(0));
            assertEquals(1, ((DataRow) echo.getList("List").get(1)).getInteger("Deep"));
            assertTrue(echo.hasColumn("Null"));
            assertNull(echo.getValue("Null"));
            // 250 rows through execute check that every row comes back in order through each
            // channel setting.
            assertEquals(250, count(resource.execute(row("Rows", 250)).getIterator()));
        }
        finally {
            resource.close();
        }
    }

    @Test
    void resultsErrorsReleaseAndClose() throws Exception {
        RemoteResource resource = connect(plain, "Test", 10000, false, false);
        try {
            assertTrue(resource.isConnected());
            // Without Rows the Test handle echoes the request, so the result is a struct that
            // still holds Id 5.
            TCoreUdrResult struct = resource.execute(row("Id", 5));
            assertEquals(UdrResultType.UdrStruct, struct.getType());
            assertEquals(5, struct.getStruct().getInteger("Id"));
            assertEquals(100, count(resource.execute(row("Rows", 100)).getIterator()));
            // An exception thrown by the provider reaches the client as a TCoreException. Its
            // message ends with "odpowiedź serwera: " and the provider's text, for call and for
            // execute alike.
            TCoreException error = assertThrows(TCoreException.class, () -> resource.call(row("Fail", "Awaria zasobu")));
            assertTrue(error.getMessage().endsWith("odpowiedź serwera: Awaria zasobu"), error.getMessage());
            error = assertThrows(TCoreException.class, () -> resource.execute(row("Fail", "Awaria 2")));
            assertTrue(error.getMessage().endsWith("odpowiedź serwera: Awaria 2"), error.getMessage());
            // A null result from the provider turns into this fixed message instead of an empty
            // row.
            error = assertThrows(TCoreException.class, () -> resource.call(row("Empty", 1)));
            assertEquals("Brak zwrotnych danych z zasobu serwera", error.getMessage());
            // The Test handle's release always throws, yet the client has to stay connected
            // afterwards.
            resource.release();
            assertTrue(resource.isConnected());
        }
        finally {
            resource.close();
        }
    }

    @Test
    void keepAlivePingsAnIdleClientAndReportsASilentPeerLost() throws Exception {
        AtomicInteger lost = new AtomicInteger();
        AtomicReference<RemoteConnection> served = new AtomicReference<>();
        ResourceListener listener = new ResourceListener() {
            public void onConnectionLost() {
                lost.incrementAndGet();
            }

            public void onConnectionRestored() {
            }
        };
        // The server here is a RemoteConnection built by hand on one accepted socket, so that a
        // listener can count onConnectionLost calls.
        try (ServerSocket server = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"))) {
            Runnable acceptOne = () -> {
                try {
                    RemoteConnection connection = new RemoteConnection(server.accept(), LOG, PROVIDER, null, VERSION,
                        false, 100, false, "", true, "");
                    connection.setListener(listener);
                    served.set(connection);
                    try {
                        connection.run();
                    }
                    finally {
                        connection.closeConnection();
                    }
                }
                catch (Exception ex) {
                    LOG.log(java.util.logging.Level.INFO, "accept", ex);
                }
            };
            Thread thread = new Thread(acceptOne);
            thread.setDaemon(true);
            thread.start();
            // This client uses a 1000 ms timeout.
            RemoteResource resource = connect(server, "Test", 1000, false, false);
            try {
                // Idling for 3.5 s, more than three times the client timeout, must not count as a
                // loss while the client is alive. A call made afterwards must still be answered.
                Thread.sleep(3500);
                assertEquals(0, lost.get());
                assertEquals(8, resource.call(row("Id", 8)).getInteger("Id"));
            }
            finally {
                resource.close();
            }
            // Once the client has closed, the serving thread should finish and leave its
            // connection closed.
            thread.join(5000);
            assertTrue(served.get().isClosed());
            // A second accept on the same server socket serves a raw peer. The peer registers the
            // Test resource with 300 where connect passes its timeout, then never sends again.
            thread = new Thread(acceptOne);
            thread.setDaemon(true);
            thread.start();
            try (Socket peer = new Socket(InetAddress.getByName("127.0.0.1"), server.getLocalPort())) {
                PacketChannelFactory.createPlainChannel(peer.getInputStream(), peer.getOutputStream())
                    .send(PacketHelper.createRegisterRequest("Test", "", 300, null, "milczacy"), "RegisterResource", "0", 0);
                // Polls every 20 ms until the listener reports a loss or 5 s have passed. The
                // assertion then requires exactly one report.
                for (long end = System.currentTimeMillis() + 5000; lost.get() == 0 && System.currentTimeMillis() < end;) {
                    Thread.sleep(20);
                }
                assertEquals(1, lost.get());
            }
        }
    }

    @Test
    void aConnectionWhoseLockCannotBeReleasedStillClosesItsSocket() throws Exception {
        try (Socket peer = new Socket(InetAddress.getByName("127.0.0.1"), plain.getLocalPort())) {
            // The 5 s read timeout stops the test from blocking for ever if the server never
            // closes the socket.
            peer.setSoTimeout(5000);
            PacketChannel channel = PacketChannelFactory.createPlainChannel(peer.getInputStream(), peer.getOutputStream());
            channel.send(PacketHelper.createRegisterRequest("Test", "", 10000, null, "blokujacy"), "RegisterResource", "0", 0);
            assertTrue(channel.receive().getData().getBoolean("IsSuccess"));
            // Takes the lock with packet id "1". Closing the connection then has to release it,
            // which the Test handle refuses.
            channel.send(new EmptyDataRow(), "LockResource", "1", 0);
            assertTrue(channel.receive().getData().getBoolean("IsSuccess"));
            channel.send(new EmptyDataRow(), "CloseConnection", "", 0);
            // Even though the release throws, the server must close the socket. receive therefore
            // fails with a ChannelException whose code is anything other than 1.
            assertNotEquals(1, assertThrows(ChannelException.class, channel::receive).getCode());
        }
    }

    @Test
    void aKeyedChannelEncryptsEqualPacketsDifferently() {
        ByteArrayOutputStream wire = new ByteArrayOutputStream();
        // Only sending is tested here, so the input is an empty stream and the output is collected
        // in memory.
        PacketChannel channel = PacketChannelFactory.createPlainChannelWithKey(InputStream.nullInputStream(), wire, "klucz");
        channel.send(row("Id", 1), "Response", "7", 0);
        channel.send(row("Id", 1), "Response", "7", 0);
        // Each packet is taken to be one line of output. Two equal packets with the same id must
        // still give different text under the key.
        String[] lines = wire.toString().split("\n");
        assertNotEquals(lines[0], lines[1]);
    }

    // TLS with a key: the client's JSON flag reaches a JSON server; a server certificate for another host is refused
    // and the server's side of that connection closes
    @Test
    void tlsClientKeepsItsJsonFlagAndChecksTheServersHostName(@TempDir Path dir) throws Exception {
        Path store = keyStore(dir);
        for (String alias : new String[] {"serwer", "obcy"}) {
            SSLServerSocket server = (SSLServerSocket) tls(store, alias).getServerSocketFactory().createServerSocket(0, 50,
                InetAddress.getByName("127.0.0.1"));
            // Client authentication is required, so the client has to present a key from the same
            // keystore, which it loads as both key store and trust store.
            server.setNeedClientAuth(true);
            AtomicReference<RemoteConnection> served = new AtomicReference<>();
            Thread thread = new Thread(() -> {
                try {
                    served.set(new RemoteConnection(server.accept(), LOG, PROVIDER, null, VERSION, false, 100, true, "",
                        true, "klucz"));
                    served.get().run();
                }
                catch (Exception ex) {
                    LOG.log(java.util.logging.Level.INFO, "accept", ex);
                }
            });
            thread.setDaemon(true);
            thread.start();
            try {
                if (alias.equals("serwer")) {
                    // The same key "klucz" as the server and the JSON flag set. The answer proves
                    // the JSON server got the flag over TLS.
                    RemoteResource resource = new RemoteResource("127.0.0.1", server.getLocalPort(), store.toString(),
                        "haslo1", store.toString(), "haslo1", "Test", "param", LOG, null, VERSION, 5000, "klucz", false, true);
                    assertEquals(9, resource.call(row("Id", 9)).getInteger("Id"));
                    resource.close();
                }
                else {
                    // The "obcy" certificate is trusted but names another host, so the client has
                    // to refuse it while connecting.
                    assertThrows(TCoreException.class, () -> new RemoteResource("127.0.0.1", server.getLocalPort(),
                        store.toString(), "haslo1", store.toString(), "haslo1", "Test", "param", LOG, null, VERSION, 5000,
                        "klucz", false, true));
                }
                thread.join(5000);
                assertTrue(served.get().isClosed());
            }
            finally {
                // Closed in finally so that a failed pass does not leave the port bound for the
                // next one.
                server.close();
            }
        }
    }
}
