package pl.aldelin.celto;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the vendor's Java/JNI wrapper around the Novitus Celto "NEFT" libraries and the payment terminal
 * behind them. Pure Java, no native library and no device: it keeps the session state
 * (closed, open, authorised, released), reports each step to the status listeners as the terminal would,
 * and refuses a call out of order with CeltoException.
 */
public class CeltoLib {

    private enum State { CLOSED, OPEN, AUTHORIZED, RELEASED }

    private static CeltoLib instance;

    private final String libraryDir;
    private final List<CeltoStatusListener> listeners = new ArrayList<CeltoStatusListener>();
    private State state = State.CLOSED;

    private CeltoLib(String libraryDir) {
        this.libraryDir = libraryDir;
    }

    public static synchronized CeltoLib getInstance(String libraryDir) throws CeltoException {
        if (instance == null) {
            instance = new CeltoLib(libraryDir);
        }
        return instance;
    }

    public void registerStatusListener(CeltoStatusListener listener) {
        listeners.add(listener);
    }

    public void JNEFTOpen(String params) throws CeltoException {
        need(State.CLOSED, "JNEFTOpen");
        state = State.OPEN;
        status(1, "Terminal gotowy", false);
    }

    public void JNEFTAuthorize(int amount) throws CeltoException {
        need(State.OPEN, "JNEFTAuthorize");
        if (amount <= 0) {
            throw new CeltoException("Nieprawidłowa kwota: " + amount);
        }
        status(2, "Zbliż/włóż kartę", false);
        status(3, "Autoryzacja…", true);
        state = State.AUTHORIZED;
        status(4, String.format("Transakcja zaakceptowana %d,%02d PLN", amount / 100, amount % 100), false);
    }

    public void JNEFTFinalize() throws CeltoException {
        need(State.AUTHORIZED, "JNEFTFinalize");
        state = State.OPEN;
        status(5, "Transakcja zakończona", false);
    }

    public void JNEFTClose() throws CeltoException {
        if (state != State.OPEN && state != State.AUTHORIZED) {
            throw new CeltoException("JNEFTClose: połączenie z terminalem nie jest otwarte");
        }
        state = State.CLOSED;
        status(0, "Zamknięto", false);
    }

    public void JNEFTRelease() throws CeltoException {
        need(State.CLOSED, "JNEFTRelease");
        state = State.RELEASED;
        listeners.clear();
        synchronized (CeltoLib.class) {
            instance = null;
        }
    }

    private void need(State expected, String call) throws CeltoException {
        if (state != expected) {
            throw new CeltoException(call + ": niedozwolone w stanie " + state + " (biblioteka " + libraryDir + ")");
        }
    }

    private void status(int code, String text, boolean yieldPrinter) {
        for (CeltoStatusListener l : listeners) {
            l.onStatus(code, text, 0, "", yieldPrinter);
        }
    }
}
