package unnamed;

/**
 * Zasob serwera wykonujacy zadania UDR klienta. Blokada moze byc pusta (klient nie rezerwuje zasobu).
 */
interface ResourceHandle {
    void init(String logPrefix) throws Exception;

    void close();

    boolean isLocked() throws TokenException;

    ResourceLock lock() throws TokenException;

    void release(ResourceLock lock) throws TokenException;

    TCoreUdrResult execute(ResourceLock lock, DataRow request) throws Exception;

    /**
     * Overload for a request sent as a stream of rows instead of a single struct.
     */
    TCoreUdrResult execute(ResourceLock lock, RecordIterator request) throws Exception;
}
