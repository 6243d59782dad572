package unnamed;

import java.util.logging.Level;

/**
 * Zatrzymuje serwer na zadanie klienta lokalnego: zamyka polaczenie i konczy proces.
 */
class StopServerTask implements Runnable {
    final RemoteConnection connection;

    StopServerTask(RemoteConnection connection) {
        this.connection = connection;
    }

    @Override
    public void run() {
        connection.closeConnection();
        connection.logger.log(Level.INFO, "[TRunRemoteConnection:stopServer] Zatrzymanie serwera");
        System.exit(0);
    }
}
