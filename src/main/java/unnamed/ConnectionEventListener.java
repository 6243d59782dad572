package unnamed;

/**
 * Zdarzenia polaczenia klienta z serwerem.
 */
interface ConnectionEventListener {
    void connectionLost();

    void connectionOpened();
}
