package unnamed;

/**
 * Sesja nadzorowana przez IdleMonitor: czas bezczynnosci i okres wysylania pingow
 * (sendPing() ustawia lastPing na biezacy czas).
 */
abstract class SessionKeeper {
    long lastActivity;
    long idleTimeout;
    long lastPing;
    long pingInterval;

    /**
     * Implementations decide what an idle session does when its timeout passes.
     */
    abstract void onIdleTimeout();

    abstract void sendPing();
}
