/*
 * Checks that the demo program prints the expected calls and status codes in order, with nothing
 * on the error stream, and that the library refuses calls made out of order. The first test
 * redirects System.out and System.err into buffers and runs main. It then keeps only the lines
 * that start with JNEFT or CeltoStatusCode and compares them as one ordered list.
 */
package pl.aldelin.celto;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class TCeltoDemoTest {

    @Test
    void demoRunsTheFiveCallsWithTheirStatuses() throws Exception {
        // The original streams are kept so the finally block can restore them even when main
        // throws; without that, later tests would keep writing into these buffers.
        PrintStream out = System.out, err = System.err;
        ByteArrayOutputStream buf = new ByteArrayOutputStream(), errBuf = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buf, true, StandardCharsets.UTF_8));
        System.setErr(new PrintStream(errBuf, true, StandardCharsets.UTF_8));
        try {
            TCeltoDemo.main(new String[0]);
        } finally {
            System.setOut(out);
            System.setErr(err);
        }
        List<String> seen = new ArrayList<String>();
        // Splitting on \n alone leaves a trailing \r on CRLF line ends, and trim() below removes
        // it before comparing.
        for (String line : buf.toString(StandardCharsets.UTF_8).split("\n")) {
            if (line.startsWith("JNEFT") || line.startsWith("CeltoStatusCode")) {
                seen.add(line.trim());
            }
        }
        assertEquals(List.of("JNEFTOpen()", "CeltoStatusCode: 1", "JNEFTAuthorize()", "CeltoStatusCode: 2",
                "CeltoStatusCode: 3", "CeltoStatusCode: 4", "JNEFTFinalize()", "CeltoStatusCode: 5",
                "JNEFTClose()", "CeltoStatusCode: 0", "JNEFTRelease()"), seen);
        // An empty error buffer means the demo wrote nothing to System.err.
        assertEquals("", errBuf.toString(StandardCharsets.UTF_8));
    }

    @Test
    void callsOutOfOrderAreRefused() throws Exception {
        CeltoLib celto = CeltoLib.getInstance("lib");
        try {
            // Authorize before open must throw, and after open both finalize and release must
            // still throw until close has been called.
            assertThrows(CeltoException.class, () -> celto.JNEFTAuthorize(100));
            celto.JNEFTOpen("");
            assertThrows(CeltoException.class, () -> celto.JNEFTFinalize());
            assertThrows(CeltoException.class, () -> celto.JNEFTRelease());
            celto.JNEFTClose();
        } finally {
            // Release runs in finally, so the instance is freed even when one of the assertions
            // above fails.
            celto.JNEFTRelease();
        }
    }
}
