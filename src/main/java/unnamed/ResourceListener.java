package unnamed;

/**
 * Zdarzenia utraty i odzyskania polaczenia z klientem po stronie serwera.
 */
interface ResourceListener {
    /**
     * Restore is reported separately through onConnectionRestored.
     */
    void onConnectionLost();

    void onConnectionRestored();
}
