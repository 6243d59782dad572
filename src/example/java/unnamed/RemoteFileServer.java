/*
 * Serves files from the local machine to clients of the remote resource library. main binds a
 * loopback socket and hands it to serve, which accepts connections and runs each one as a
 * RemoteConnection on its own thread. Each connection asks getResource for resources by name. Only
 * "File" exists, and its handle answers a request holding Name with a RemoteResult that streams
 * that file through FilePartReader.
 */
package unnamed;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.logging.Level;

import pl.com.galnolix.tango.test.ConsoleLogger;

/**
 * Przyklad biblioteki zasobow zdalnych: serwer udostepniajacy pliki jako zasob "File" (FilePartReader).
 * Uruchomienie: RemoteFileServer port [z] - port 0 to dowolny wolny port, z - kompresja.
 */
class RemoteFileServer implements ResourceProvider {

    public static void main(String[] args) throws IOException {
        AppLogger logger = new ConsoleLogger();
        ServerSocket server = new ServerSocket(Integer.parseInt(args[0]), 50, InetAddress.getByName("127.0.0.1"));
        logger.log(Level.INFO, "Serwer zasobow zdalnych nasluchuje na porcie " + server.getLocalPort());
        serve(server, new RemoteFileServer(), logger, args.length > 1 && args[1].equals("z"));
    }

    // Petla przyjmowania polaczen: kazdy klient obslugiwany przez RemoteConnection we wlasnym watku
    static void serve(ServerSocket server, ResourceProvider provider, AppLogger logger, boolean compressed) {
        // The loop ends only once the socket reports closed; an IOException inside the try is
        // logged and the check runs again.
        while (!server.isClosed()) {
            try {
                RemoteConnection connection = new RemoteConnection(server.accept(), logger, provider, null,
                    AppVersions.create(1, 0, 0, 0), compressed, 100, false, "", true, "");
                // closeConnection runs in finally, so the connection is closed even when run
                // throws.
                Thread thread = new Thread(() -> {
                    try {
                        connection.run();
                    }
                    finally {
                        connection.closeConnection();
                    }
                }, "RemoteConnection");
                // Daemon threads do not keep the JVM alive on their own.
                thread.setDaemon(true);
                thread.start();
            }
            catch (IOException ex) {
                logger.log(Level.INFO, "Koniec przyjmowania polaczen: " + ex.getMessage());
            }
        }
    }

    @Override
    public ResourceHandle getResource(String name, String parameter) throws ResourceException {
        // Any other name fails with RESOURCE_NOT_FIND, carrying the parameter and the name.
        if (!name.equals("File")) {
            throw new ResourceException(ResourceErrorType.RESOURCE_NOT_FIND, parameter, name);
        }
        return new ResourceHandle() {
            @Override
            public void init(String logPrefix) {
            }

            @Override
            public void close() {
            }

            @Override
            public boolean isLocked() {
                return false;
            }

            // There is no locking: isLocked is always false, and lock hands out a fresh
            // ResourceLock that release ignores.
            @Override
            public ResourceLock lock() {
                return new ResourceLock();
            }

            @Override
            public void release(ResourceLock lock) {
            }

            // Zadanie {Name: sciezka pliku} - plik w czesciach, stronami do klienta
            @Override
            public TCoreUdrResult execute(ResourceLock lock, DataRow request) {
                return new RemoteResult(null, new FilePartReader(request.getString("Name")));
            }

            @Override
            public TCoreUdrResult execute(ResourceLock lock, RecordIterator request) throws Exception {
                throw new Exception("Zasob File nie przyjmuje danych w iteratorze");
            }
        };
    }
}
