/*
 * Unchecked channel error that carries a numeric code and a flag marking a data format error. The
 * two shorter constructors set the code to 0 and the flag to false.
 */
package unnamed;

/**
 * Blad kanalu komunikacyjnego (kod 1 - przekroczony czas oczekiwania na dane).
 */
class ChannelException extends RuntimeException {
    private final int code;
    private final boolean formatError;

    ChannelException(String message) {
        this(message, null, 0, false);
    }

    ChannelException(String message, Throwable cause) {
        this(message, cause, 0, false);
    }

    ChannelException(String message, Throwable cause, int code, boolean formatError) {
        super(message, cause);
        this.code = code;
        this.formatError = formatError;
    }

    int getCode() {
        return code;
    }

    boolean isFormatError() {
        return formatError;
    }
}
