package unnamed;

// uzycie uchwytu polaczenia po jego zwolnieniu
public class ClosedConnectionException extends Exception {
    public ClosedConnectionException() {
        super("Połączenie z bazą danych zostało zwolnione");
    }
}
