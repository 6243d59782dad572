/*
 * Connects to a RemoteFileServer on the loopback address and logs the server version. It then asks
 * the File resource for the file named in args[1] and writes the returned parts into the directory
 * args[2]. Finally it releases and closes the resource and stops the server.
 */
package unnamed;

import java.util.logging.Level;

import pl.com.galnolix.tango.test.ConsoleLogger;

/**
 * Przyklad biblioteki zasobow zdalnych: klient kopiujacy plik przez serwer RemoteFileServer, a potem go zatrzymujacy.
 * Uruchomienie: RemoteFileClient port plik katalogDocelowy [z|json]
 */
class RemoteFileClient {

    public static void main(String[] args) throws Exception {
        AppLogger logger = new ConsoleLogger();
        int port = Integer.parseInt(args[0]);
        // At most one of the two flags can be true, since args[3] is compared with both, and
        // ServerStopper gets the same flags as the resource.
        boolean compressed = args.length > 3 && args[3].equals("z");
        boolean json = args.length > 3 && args[3].equals("json");
        RemoteResource resource = new RemoteResource("127.0.0.1", port, "File", "", logger, null,
            AppVersions.create(1, 0, 0, 0), 10000, false, compressed, "user", json);
        logger.log(Level.INFO, "Wersja serwera: " + resource.getServerVersion().format());
        EmptyDataRow request = new EmptyDataRow();
        request.put("Name", args[1]);
        logger.log(Level.INFO, "Skopiowane pliki: " + FilePartReader.writeFiles(args[2], resource.execute(request).getIterator()));
        resource.release();
        resource.close();
        new ServerStopper("127.0.0.1", port, logger, compressed, json).stopServer();
    }
}
