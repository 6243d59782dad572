package unnamed;

/**
 * Obsluga jednego polaczenia klienta po stronie serwera.
 */
interface ConnectionHandler extends Runnable {
    void closeConnection();

    void markLimitExceeded();

    void setListener(ResourceListener listener);

    boolean isClosed();
}
