package unnamed;

import java.sql.SQLException;

// blad zatwierdzenia lub wycofania transakcji
public class TransactionException extends SQLException {
    /**
     * Extends SQLException, so catch blocks for SQLException also receive it.
     */
    public TransactionException(String message, Throwable cause) {
        super(message, cause);
    }
}
