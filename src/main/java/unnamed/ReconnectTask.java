package unnamed;

import java.util.logging.Level;

/**
 * Klasa implementuje obiekt realizujący wznawianie nawiązywania połączenia z serwerem
 * w przypadku gdy zostanie stracone połączenie z serwerem.
 *
 */
class ReconnectTask implements Runnable {

    private boolean reconnectSilently = true;
    private boolean stopped = false;
    final RemoteResource owner;

    /**
     * Konstruktor
     * @param silently - czy próba połączenia jest ponowieniem wcześniejszego połączenia
     */
    public ReconnectTask(final RemoteResource owner, boolean silently) {
        this.owner = owner;
        reconnectSilently = true;
        stopped = false;
        reconnectSilently = silently;
    }

    // Metoda synchronizowana w celu odczytania wartości pola stopped
    synchronized boolean isStopped() {
        return stopped;
    }

    // Metoda synchronizowana w celu modyfikacji wartosci pola stopped
    synchronized void stopTask() {
        stopped = true;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(5000);

            if (owner.connection != null) {
                owner.connection.close();
            }

            owner.connection = null;

            boolean reconnect = true;

            while (reconnect == true && isStopped() == false) {

                Thread.sleep(30000);

                try {
                    owner.connect(reconnectSilently);

                    if (owner.connection != null) {
                        ConnectionListener l = new ConnectionListener(owner, owner.listener);
                        owner.connection.setListener(l);
                        l.connectionOpened();
                    }

                    reconnect = false;
                }
                catch (TCoreException e) {

                    if (owner.logger != null) {
                        owner.logger.log(Level.INFO,
                                        "[TRemoteResource:reopenConnection]" +
                                        " Błąd podczas próby ponownego połączenia z serwerem [" + owner.host + ":" + owner.port + "]", e);
                    }

                }
            }
        }
        catch (InterruptedException e) {
        }
    }
}
