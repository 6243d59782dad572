package unnamed;

/**
 * Obiekt obsługujący komunikaty wykonania zadania.
 */
class ExecuteMessageHandler implements MessageContext {
    final  String key;
    final  RemoteResource owner;

    /**
     * Konstruktor
     * @param key - klucz komunikatu
     */
    ExecuteMessageHandler(final RemoteResource owner, String key) {
        this.owner = owner;
        this.key = key;
    }
}
