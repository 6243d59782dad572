package unnamed;

import static org.junit.jupiter.api.Assertions.*;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.Calendar;
import java.util.List;
import java.util.logging.Level;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import pl.com.galnolix.tango.test.FtpStandIn;

class FtpManagerImplTest {

    /**
     * The level name prefixes each line; the throwable overload drops the exception so that only
     * the text is compared.
     */
    static class Log implements AppLogger {
        final List<String> lines = new ArrayList<>();
        public void log(Level level, String msg) { lines.add(level + " " + msg); }
        public void log(Level level, String msg, Throwable e) { log(level, msg); }
        long count(String prefix) { return lines.stream().filter(l -> l.startsWith(prefix)).count(); }
    }

    @TempDir Path home;
    @TempDir Path tmp;
    FtpStandIn ftp;
    Path remote, local;
    Log log = new Log(), events = new Log();

    @BeforeEach
    void startServer() throws Exception {
        remote = Files.createDirectories(home.resolve("K-17/K-17"));
        // The answer holds an empty line, and the event reports 3 lines, so blank lines are not
        // counted.
        Files.writeString(remote.resolve("ANS201402271139.txt"), "1;A\n\n2;B\n3;C\n");
        // The folder is not created here; the closed-window test checks that the manager creates
        // it.
        local = tmp.resolve("K-17");
        ftp = new FtpStandIn(0, home.toFile());
    }

    @AfterEach
    void stopServer() {
        ftp.stop();
    }

    /** TestECR's settings, pointed at the stand-in; the day set holds today, the hour set now and the next hour */
    Config config() {
        Calendar now = Calendar.getInstance();
        Config cfg = new Config();
        cfg.host = "127.0.0.1";
        cfg.port = ftp.getPort();
        cfg.user = FtpStandIn.USER;
        cfg.password = FtpStandIn.PASSWORD;
        cfg.remoteDir = "K-17/K-17";
        cfg.binaryMode = true;
        cfg.passiveMode = true;
        // One retry means two login attempts, as the wrong-password test counts.
        cfg.retries = 1;
        cfg.fromTime = "00:00";
        cfg.toTime = "23:59";
        // DAY_OF_WEEK runs from 1 for Sunday to 7, so subtracting one gives 0..6. The following
        // hour is allowed too, wrapping 23 to 0, so a cycle that crosses the hour still falls in
        // the window.
        int day = now.get(Calendar.DAY_OF_WEEK) - 1, hour = now.get(Calendar.HOUR_OF_DAY);
        cfg.allowedDays = new BitSet();
        cfg.allowedDays.set(day);
        cfg.allowedHours = new BitSet();
        cfg.allowedHours.set(hour);
        cfg.allowedHours.set((hour + 1) % 24);
        return cfg;
    }

    /**
     * Each call builds a new manager, so only files on disk carry over between cycles.
     */
    boolean cycle(Config cfg) {
        return new FtpManagerImpl(null, log, events, cfg, local.toString()).runCycle();
    }

    @Test
    void openWindowUploadsNewFilesAndDownloadsMissingAnswersOnce() throws Exception {
        // The test is skipped rather than failed when DeviceUtils judges the current time to be
        // outside 00:00–23:59.
        assumeTrue(DeviceUtils.isWithinTimeRange("00:00", "23:59"), "the minute at the edge of the day");
        Files.createDirectories(local);
        Files.writeString(local.resolve("R0001.txt"), "paragon 1\n");
        FtpManagerImpl manager = new FtpManagerImpl(null, log, events, config(), local.toString());

        assertTrue(manager.runCycle());
        assertEquals("paragon 1\n", Files.readString(remote.resolve("R0001.txt")));
        assertEquals("1;A\n\n2;B\n3;C\n", Files.readString(local.resolve("ANS201402271139.txt")));
        // The event gives the file name, the digits taken from it, and the count of non-blank
        // lines.
        assertTrue(events.lines.contains("INFO Manager FTP: pobrano odpowiedź ANS201402271139.txt z 201402271139, linii: 3"),
                events.lines.toString());

        // a file once sent is not sent again, an answer present locally is not fetched again
        Files.delete(remote.resolve("R0001.txt"));
        Files.writeString(local.resolve("ANS201402271139.txt"), "kept");
        assertTrue(manager.runCycle());
        assertFalse(Files.exists(remote.resolve("R0001.txt")));
        assertEquals("kept", Files.readString(local.resolve("ANS201402271139.txt")));
    }

    @Test
    void answerCutOffByADroppedConnectionIsFetchedWholeLater() throws Exception {
        assumeTrue(DeviceUtils.isWithinTimeRange("00:00", "23:59"), "the minute at the edge of the day");
        Files.writeString(remote.resolve("ANS201402271140.txt"), "4;D\n");
        // Every event logged through this instance stops the server, so the connection is gone
        // right after the first answer's download event.
        Log dropping = new Log() {
            public void log(Level level, String msg) { super.log(level, msg); ftp.stop(); }
        };
        // the server goes away after the first answer, while the second one is being fetched
        assertFalse(new FtpManagerImpl(null, log, dropping, config(), local.toString()).runCycle());
        // A new server gets a new port, which config() picks up; the next cycle must fetch both
        // answers whole rather than keep the cut-off one.
        ftp = new FtpStandIn(0, home.toFile());
        assertTrue(cycle(config()));
        assertEquals("1;A\n\n2;B\n3;C\n", Files.readString(local.resolve("ANS201402271139.txt")));
        assertEquals("4;D\n", Files.readString(local.resolve("ANS201402271140.txt")));
    }

    @Test
    void closedWindowMovesNothing() throws Exception {
        // Bits 20 and 24 lie outside the 0..6 day indexes, so no day matches; hour bit 24 likewise
        // lies outside 0..23.
        BitSet testEcrSet = new BitSet();
        testEcrSet.set(20);
        testEcrSet.set(24);
        Config byDays = config(), byHours = config(), byTime = config();
        byDays.allowedDays = testEcrSet;
        byHours.allowedHours = new BitSet();
        byHours.allowedHours.set(24);
        // A window that ends where it starts admits no time.
        byTime.toTime = byTime.fromTime;
        for (Config cfg : new Config[] { byDays, byHours, byTime }) {
            assertFalse(cycle(cfg));
        }
        // Each of the three configurations logs the closed window once.
        assertEquals(3, log.count("INFO Manager FTP: poza dozwolonym oknem"));
        assertTrue(Files.isDirectory(local), "the local folder is created even outside the window");
        assertFalse(new File(local.toFile(), "ANS201402271139.txt").exists());
        // The remote folder still holds only its answer file.
        assertEquals(1, remote.toFile().list().length);
    }

    @Test
    void wrongPasswordIsRetriedAndLogged() {
        assumeTrue(DeviceUtils.isWithinTimeRange("00:00", "23:59"), "the minute at the edge of the day");
        Config cfg = config();
        cfg.password = "zle";
        assertFalse(cycle(cfg));
        // Each of the two attempts logs its own SEVERE line.
        assertEquals(cfg.retries + 1, log.count("SEVERE Manager FTP: błąd wymiany plików"), log.lines.toString());
        // The second attempt's entry carries the server's 530 reply to the login.
        assertTrue(log.lines.get(2).contains("(próba 2): logowanie odrzucone: 530"), log.lines.toString());
        assertFalse(new File(local.toFile(), "ANS201402271139.txt").exists());
    }
}
