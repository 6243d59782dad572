/*
 * Runs one fixed sequence of library calls: Open, Authorize with amount 12345, Finalize, Close and
 * Release, printing each call's name before making it. The status listener is registered before
 * the first of these calls.
 */
package pl.aldelin.celto;

public class TCeltoDemo {

    public static void main(String[] args) {
      new TCeltoDemo().runDemo();
    }

    private void runDemo() {
        try {
            CeltoLib celto = CeltoLib.getInstance("C:\\!\\NovitusCelto");

            celto.registerStatusListener(new DemoStatusListener(this));

            System.out.println("JNEFTOpen()");
            celto.JNEFTOpen("");

            System.out.println("JNEFTAuthorize()");
            celto.JNEFTAuthorize(12345);

            System.out.println("JNEFTFinalize()");
            celto.JNEFTFinalize();

            System.out.println("JNEFTClose()");
            celto.JNEFTClose();

            System.out.println("JNEFTRelease()");
            celto.JNEFTRelease();
        } catch (CeltoException e) {
            e.printStackTrace();
        }
    }
}
