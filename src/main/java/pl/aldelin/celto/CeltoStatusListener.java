package pl.aldelin.celto;

/**
 * Interface for  status listener. Used to get celto status from library.
 *
  */
public interface CeltoStatusListener {

    /**
     * Updates celto status.
     *
     * @param celtoStatusCode  code
     * @param celtoStatusText  status
     * @param celtoErrorCode   error code
     * @param celtoErrorText   error text
     * @param celtoYieldPrinter is to wait period
     */
    void onStatus(int celtoStatusCode,
            String celtoStatusText,
            int celtoErrorCode,
            String celtoErrorText,
            boolean celtoYieldPrinter);
}
