package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import pl.com.galnolix.tango.test.ConsoleLogger;

class SoapClientTest {
    private HttpServer http;
    private final AtomicReference<String> received = new AtomicReference<>();
    private SoapClient client;

    @BeforeEach
    void start() throws Exception {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/plain", ex -> reply(ex, "text/xml; charset=UTF-8", "<Odpowiedz><Kod>0</Kod></Odpowiedz>"));
        http.createContext("/multi", ex -> reply(ex, "multipart/related; boundary=\"gr\"; type=\"text/xml\"",
            "--gr\r\nContent-Type: text/xml\r\n\r\n<A>\r\n<X>1</X>\r\n</A>\r\n--gr\r\nContent-Type: text/xml\r\n\r\n"
                + "<B><Y>2</Y></B>\r\n--gr--\r\n"));
        http.start();
        client = new SoapClient("http://127.0.0.1:" + http.getAddress().getPort() + "/", 5000, 5000, null, null,
            (String) null, new ConsoleLogger(), new DefaultXmlHandlerFactory());
    }

    @AfterEach
    void stop() {
        http.stop(0);
    }

    private void reply(HttpExchange ex, String contentType, String body) throws IOException {
        received.set(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", contentType);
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
        assertEquals(2, answer.getChildren().length);
        assertEquals("1", answer.getChildren()[0].getChildText("X"));
        assertEquals("2", answer.getChildren()[1].getChildText("Y"));
    }
}
