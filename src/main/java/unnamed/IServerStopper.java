/*
 * Single operation that asks a server to stop, possibly failing with TCoreException.
 */
package unnamed;

interface IServerStopper {
    void stopServer() throws TCoreException;
}
