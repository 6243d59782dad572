package unnamed;

import java.io.InvalidObjectException;

/**
 * Wynik zadania UDR: wiersz danych albo iterator wierszy.
 */
interface TCoreUdrResult {
    UdrResultType getType();

    /**
     * Whichever accessor does not match getType is declared to throw InvalidObjectException.
     */
    RecordIterator getIterator() throws InvalidObjectException;

    DataRow getStruct() throws InvalidObjectException;
}
