/*
 * Prints each status callback on standard output as one labelled block, one field per line.
 */
package pl.aldelin.celto;

class DemoStatusListener implements CeltoStatusListener {

    final TCeltoDemo demo;

    DemoStatusListener(TCeltoDemo demo) {
        this.demo = demo;
    }

    @Override
    public void onStatus(int celtoStatusCode,
            String celtoStatusText,
            int celtoErrorCode,
            String celtoErrorText,
            boolean celtoYieldPrinter) {

        // The leading newline and the newline that println adds set each block apart from the
        // demo's own output; the boolean prints as true or false.
        String statusString = String.format("\nCeltoStatusCode: %d\nCeltoStatusText: %s\nCeltoErrorCode: %d\nCeltoErrorText: %s\nCeltoYieldPrinter: %s\n",
                celtoStatusCode,
                celtoStatusText,
                celtoErrorCode,
                celtoErrorText,
                celtoYieldPrinter
                );

        System.out.println(statusString);
    }
}
