/*
 * Wraps the caller's connection listener. When a connection is lost, it first closes and clears
 * the owner's connection and, if auto-reconnect is on, starts a daemon ReconnectTask thread, then
 * forwards the event. It reads and writes the owner's connection, reconnector and reconnectThread
 * fields directly, which RemoteResource and ReconnectTask also use.
 */
package unnamed;

import java.util.logging.Level;

/**
 * Klasa wewnętrzna obsługująca zdarzenia połączenia TCP klienta z serwerem.
 * Implementuje wznawianie połączenia po utracie połączenia z serwerem.
 */
class ConnectionListener implements ConnectionEventListener {

    private ConnectionEventListener delegate = null;
    final RemoteResource owner;

    /**
     * Konstruktor
     * @param l - obiekt obsługi zdażeń połączenia
     */
    public ConnectionListener(final RemoteResource owner, ConnectionEventListener l) {
        this.owner = owner;
        delegate = null;
        this.delegate = l;
    }

    /*
     * @see ConnectionEventListener#connectionLost()
     */
    @Override
    public void connectionLost() {

        if (owner.connection != null && owner.autoReconnect == true) {
            owner.connection.close();
            // Clearing the connection makes execute and call fail at once with the no-connection
            // error until the reconnect task installs a new one.
            owner.connection = null;

            // A new task starts only if none exists or the earlier thread has finished, so
            // repeated losses do not stack reconnect threads.
            if (owner.reconnector == null || (owner.reconnectThread != null && owner.reconnectThread.isAlive() == false)) {
                owner.reconnector = new ReconnectTask(owner, true);
                owner.reconnectThread = new Thread(owner.reconnector, "RemoteResourceReconnect");
                owner.reconnectThread.setDaemon(true);
                owner.reconnectThread.start();

                if (owner.logger != null) {
                    owner.logger.log(Level.INFO, "[TRemoteResource:connectionLost]" +
                                     " RemoteResourceReconnect start");
                }
            }
        }

        if (delegate != null) {
            delegate.connectionLost();
        }
    }

    /*
     * @see ConnectionEventListener#connectionOpened()
     */
    @Override
    public void connectionOpened() {
        if (delegate != null) {
            delegate.connectionOpened();
        }
    }
}
