package unnamed;

/**
 * Brak odpowiedzi drugiej strony na zadanie kolejnej porcji danych.
 */
class ResponseException extends Exception {
    /**
     * Checked, so every fetch of a further page must handle it.
     */
    ResponseException(String message) {
        super(message);
    }
}
