package unnamed;

/**
 * Obiekt obsługujący komunikaty wykonania zadania z odpowiedzią poprzez strumień danych.
 */
class ResponseMessageHandler implements MessageContext {
    final String key;
    final RemoteResource owner;

    /**
     * Konstruktor
     * @param key - klucz komunikatu
     */
    ResponseMessageHandler(final RemoteResource owner, String key) {
        this.owner = owner;
        this.key = key;
    }
}
