/*
 * A local HttpServer on a free port plays the SOAP endpoint: each context stores the raw request
 * body in received and replies with a fixed body and content type. The tests post an XmlElement
 * through SoapClient.sendTo to a path appended to the base URL, then check both what was posted
 * and the XmlNode tree parsed from the answer. The answer is either plain XML or a
 * multipart/related reply whose XML parts become children of one Multipart node. The HTTPS test
 * replaces the plain server with HttpsServer instances configured from a keystore built by
 * RemoteResourceTest.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.concurrent.atomic.AtomicReference;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLHandshakeException;

import org.apache.http.ssl.SSLContexts;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import pl.com.galnolix.tango.test.ConsoleLogger;

class SoapClientTest {
    private HttpServer http;
    /**
     * Written on the server's handler thread and read on the test thread, hence an
     * AtomicReference.
     */
    private final AtomicReference<String> received = new AtomicReference<>();
    private SoapClient client;

    @BeforeEach
    void start() throws Exception {
        // Port 0 lets the system pick a free port, which is read back through getAddress when the
        // client URL is built.
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/plain", ex -> reply(ex, "text/xml; charset=UTF-8", "<Odpowiedz><Kod>0</Kod></Odpowiedz>"));
        // Two parts separated by the boundary gr; the first part's XML spans several lines, so the
        // parts must be cut at the boundary lines and not at line breaks.
        http.createContext("/multi", ex -> reply(ex, "multipart/related; boundary=\"gr\"; type=\"text/xml\"",
            "--gr\r\nContent-Type: text/xml\r\n\r\n<A>\r\n<X>1</X>\r\n</A>\r\n--gr\r\nContent-Type: text/xml\r\n\r\n"
                + "<B><Y>2</Y></B>\r\n--gr--\r\n"));
        http.start();
        // The base URL ends with a slash so that the path passed to sendTo names a context; the
        // two nulls after the timeouts are the keystore path and password that the HTTPS test
        // fills in.
        client = new SoapClient("http://127.0.0.1:" + http.getAddress().getPort() + "/", 5000, 5000, null, null,
            (String) null, new ConsoleLogger(), new DefaultXmlHandlerFactory());
    }

    @AfterEach
    void stop() {
        http.stop(0);
    }

    private void reply(HttpExchange ex, String contentType, String body) throws IOException {
        // The request body is read in full before replying, so received holds the exact XML the
        // client posted.
        received.set(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", contentType);
        // The length sent is the UTF-8 byte count, which can exceed the character count for
        // non-ASCII text.
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    @Test
    void postsTheRequestAndReadsAPlainXmlAnswer() throws Exception {
        XmlNode answer = client.sendTo(new XmlElement("Zapytanie", "abc"), "plain");
        assertTrue(received.get().contains("<Zapytanie>abc</Zapytanie>"), received.get());
        assertEquals("Odpowiedz", answer.getName());
        assertEquals("0", answer.getChildText("Kod"));
    }

    @Test
    void readsEveryXmlPartOfAMultipartAnswer() throws Exception {
        XmlNode answer = client.sendTo(new XmlElement("Zapytanie", ""), "multi");
        assertEquals("Multipart", answer.getName());
        // Each XML part of the multipart answer becomes one child, kept in the order the parts
        // arrived.
        assertEquals(2, answer.getChildren().length);
        assertEquals("1", answer.getChildren()[0].getChildText("X"));
        assertEquals("2", answer.getChildren()[1].getChildText("Y"));
    }

    // HTTPS through the keystore's trust: a server certified for 127.0.0.1 answers, one certified for another host
    // does not; a strategy without that trust refuses the server
    @Test
    void httpsTrustsTheStoreAndChecksTheHostName(@TempDir Path dir) throws Exception {
        Path store = RemoteResourceTest.keyStore(dir);
        for (String alias : new String[] {"serwer", "obcy"}) {
            // Each alias gets a server of its own, stopped in finally before the next one starts.
            HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(RemoteResourceTest.tls(store, alias)));
            https.createContext("/plain", ex -> reply(ex, "text/xml", "<Odpowiedz/>"));
            https.start();
            try {
                String url = "https://127.0.0.1:" + https.getAddress().getPort() + "/";
                // The client loads the keystore written to the temp directory, opened with its
                // password, as its source of trust.
                SoapClient tls = new SoapClient(url, 5000, 5000, store.toString(), "haslo1", (String) null,
                    new ConsoleLogger(), new DefaultXmlHandlerFactory());
                if (alias.equals("serwer")) {
                    assertEquals("Odpowiedz", tls.sendTo(new XmlElement("Zapytanie", ""), "plain").getName());
                    HttpsURLConnection conn = (HttpsURLConnection) new URL(url + "plain").openConnection();
                    conn.setSSLSocketFactory(SSLContexts.custom().loadTrustMaterial(new DefaultTrustStrategy()).build()
                        .getSocketFactory());
                    // getResponseCode forces the connection and therefore the TLS handshake.
                    assertThrows(SSLHandshakeException.class, conn::getResponseCode);
                }
                else {
                    // For the other alias the handshake failure reaches the caller as
                    // XmlException.
                    assertThrows(XmlException.class, () -> tls.sendTo(new XmlElement("Zapytanie", ""), "plain"));
                }
            }
            finally {
                https.stop(0);
            }
        }
    }
}
