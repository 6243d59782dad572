package pl.aldelin.celto;

/**
 * Stand-in for the exception of the Novitus Celto "NEFT" library (vendor's Java/JNI wrapper); see CeltoLib.
 */
public class CeltoException extends Exception {

    public CeltoException(String message) {
        super(message);
    }
}
