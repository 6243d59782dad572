/*
 * Contract for a resource held on a remote server: running requests with DataRow input, releasing
 * or closing it, and reporting connection state and server version.
 */
package unnamed;

/**
 * Zasob na zdalnym serwerze.
 */
interface IRemoteResource {
    TCoreUdrResult execute(DataRow struct) throws TCoreException;

    DataRow call(DataRow struct) throws TCoreException;

    void release() throws TCoreException;

    void close();

    boolean isConnected();

    void setListener(ConnectionEventListener listener);

    AppVersion getServerVersion();
}
