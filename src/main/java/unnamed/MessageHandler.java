package unnamed;

/**
 * Obsluga komunikatow o postepie otrzymanych od serwera.
 */
interface MessageHandler {
    void handleMessage(String msg, MessageContext ctx);
}
