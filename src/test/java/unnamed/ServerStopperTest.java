/*
 * Starts the example server in a child JVM on port 0 and reads its merged output until a line
 * reveals the bound port. It then asks ServerStopper to stop that server and expects the process
 * to exit with code 0 within ten seconds; the finally block kills the process whatever the
 * outcome.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.file.Paths;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

import pl.com.galnolix.tango.test.ConsoleLogger;

class ServerStopperTest {

    // StopServer ends the server's JVM, so the example server runs in a process of its own
    @Test
    void stopsALocalServerProcess() throws Exception {
        // Uses the same Java installation and class path as the test, so the child JVM can load
        // unnamed.RemoteFileServer.
        String java = Paths.get(System.getProperty("java.home"), "bin", "java").toString();
        Process server = new ProcessBuilder(java, "-cp", System.getProperty("java.class.path"), "unnamed.RemoteFileServer", "0")
            .redirectErrorStream(true).start();
        try {
            BufferedReader out = new BufferedReader(new InputStreamReader(server.getInputStream()));
            Pattern portLine = Pattern.compile("porcie (\\d+)");
            int port = -1;
            // Reads until a line matches or the output ends; once port is set, the update yields
            // null instead of reading on, which ends the loop.
            for (String line = out.readLine(); port < 0 && line != null; line = port < 0 ? out.readLine() : null) {
                Matcher m = portLine.matcher(line);
                port = m.find() ? Integer.parseInt(m.group(1)) : -1;
            }
            new ServerStopper("127.0.0.1", port, new ConsoleLogger(), false, false).stopServer();
            assertTrue(server.waitFor(10, TimeUnit.SECONDS));
            assertEquals(0, server.exitValue());
        }
        finally {
            server.destroyForcibly();
        }
    }
}
