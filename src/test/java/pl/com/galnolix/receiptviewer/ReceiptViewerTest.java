/*
 * Starts the viewer from a temporary properties file that points at image folders made once per
 * class, then drives it over a local socket with newline-terminated JSON, and inspects its Swing
 * components directly. The helpers share state: start fills server from Settings, connect sets
 * client and waits until the server holds that very connection, send writes to it, and await polls
 * a condition and then flushes the Swing event queue. After each test the window is disposed, the
 * server thread is stopped and the client is closed.
 */
package pl.com.galnolix.receiptviewer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.net.ConnectException;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The customer display under an X server (xvfb-run): window, feed, popup, slides, POSITION mode, barcode window.
 */
class ReceiptViewerTest {

  /**
   * This code is used both as a receipt line's product code and as the barcode slide's file name.
   * A receipt whose only line carries it is expected to show that one slide.
   */
  static final String BARCODE = "5901234123457";
  // the slideshow threads never end, so the image folders live until the JVM exits
  static Path images;
  /**
   * Set by start(), or by a test that builds its own server; stop() uses it to end the server
   * thread.
   */
  ReceiptServer server;
  /**
   * The last connection made by connect(); stop() closes it.
   */
  Socket client;

  @BeforeAll
  static void makeImages() throws Exception {
    images = Files.createTempDirectory("rv-images");
    // Files registered with deleteOnExit are deleted in reverse order of registration, so this
    // folder, registered first, is removed after the files inside it.
    images.toFile().deleteOnExit();
    image("idle", "1", Color.RED);
    image("idle", "2", Color.GREEN);
    image("receipt", "1", Color.BLUE);
    image("barcode", BARCODE, Color.ORANGE);
  }

  static void image(String dir, String name, Color color) throws Exception {
    File folder = images.resolve(dir).toFile();
    // mkdir returns false when the folder already exists, so each folder is registered for
    // deletion only once.
    if (folder.mkdir()) folder.deleteOnExit();
    BufferedImage img = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
    // Fills all 64 pixels of the 8x8 image. x%8 gives the column and x/8 the row, so x=10 colors
    // pixel (2,1).
    for (int x = 0; x < 64; x++) img.setRGB(x % 8, x / 8, color.getRGB());
    File file = new File(folder, name + ".png");
    ImageIO.write(img, "png", file);
    file.deleteOnExit();
  }

  static int freePort() throws Exception {
    // Port 0 makes the system pick a free port. The socket is closed on return so that the viewer
    // or server can bind that port.
    try (ServerSocket socket = new ServerSocket(0)) {
      return socket.getLocalPort();
    }
  }

  /** Starts the program as its README does, with the test's image folders and short delays. */
  void start(String... settings) throws Exception {
    Path file = Files.createTempFile("receiptviewer", ".properties");
    // slideSeconds=1 and hideDelay=3 keep the waits short. Extra settings are appended last, and
    // the tests expect them to replace the defaults above, as hideDelay=0 does.
    Files.writeString(file, "port=" + freePort() + "\nbounds=20,30,400,300\nslideSeconds=1\nhideDelay=3\n"
            + "extraPanel=true\nidleImages=" + images.resolve("idle") + "\nreceiptImages=" + images.resolve("receipt")
            + "\nbarcodeImages=" + images.resolve("barcode") + "\n" + String.join("\n", settings));
    ReceiptViewer.main(new String[] {file.toString()});
    // The file is deleted as soon as main returns, so main must have read it by then.
    Files.delete(file);
    server = Settings.getServer();
    SwingUtilities.invokeAndWait(() -> { }); // after show()
  }

  @AfterEach
  void stop() throws Exception {
    ViewerWindow viewer = Settings.getViewer();
    // Disposal runs on the Swing event thread, and frame is checked because a test may fail before
    // the window exists.
    if (viewer != null) SwingUtilities.invokeAndWait(() -> {
      if (viewer.frame != null) viewer.frame.dispose();
    });
    // a stop that meets the server's own restart is repeated
    for (int i = 0; i < 5 && server != null && server.thread.isAlive(); i++) {
      server.stop();
      // This allows up to 5 rounds, each with a 3 s join, before the assertion below reports a
      // thread that is still running.
      server.thread.join(3000);
    }
    assertFalse(server != null && server.thread.isAlive(), "server thread stopped");
    if (client != null) client.close();
  }

  static void await(BooleanSupplier condition) throws Exception {
    // The limit is 15 s in all, with the condition checked every 20 ms.
    long end = System.currentTimeMillis() + 15000;
    while (!condition.getAsBoolean()) {
      assertTrue(System.currentTimeMillis() < end, "timed out");
      Thread.sleep(20);
    }
    SwingUtilities.invokeAndWait(() -> { }); // let the update under way on the Swing thread finish
  }

  /** Connects and waits until the server has accepted this very connection (it rebinds every 2 s while idle). */
  void connect() throws Exception {
    // The deadline of 15 s covers all retries, including refused connections and connections the
    // server did not take.
    long deadline = System.currentTimeMillis() + 15000;
    for (;;) {
      assertTrue(System.currentTimeMillis() < deadline, "not accepted");
      try {
        client = new Socket("127.0.0.1", server.port);
      } catch (ConnectException ex) {
        Thread.sleep(50);
        continue;
      }
      // The accepted socket's remote port equals this client's local port only when the server
      // took this connection. If that does not happen within 3 s, the client is closed and the
      // loop connects again.
      long end = System.currentTimeMillis() + 3000;
      while (System.currentTimeMillis() < end) {
        Socket accepted = server.socket;
        if (accepted != null && accepted.getPort() == client.getLocalPort()) return;
        Thread.sleep(20);
      }
      client.close();
    }
  }

  /** Sends JSON written with ' for ". */
  void send(String... messages) throws Exception {
    for (String message : messages) {
      // Every message ends with a newline. Each single quote becomes a double quote, so values
      // cannot contain a literal single quote.
      client.getOutputStream().write((message.replace('\'', '"') + "\n").getBytes(StandardCharsets.UTF_8));
    }
    client.getOutputStream().flush();
  }

  static String line(String name, String code, String value) {
    // Builds one receipt line with quantity 1, unit szt, and the same text as both price and
    // value. For example, line("Chleb", "1", "8.00") prices one item at 8.00.
    return "{'nazwatowaru':'" + name + "','kodtowaru':'" + code + "','ilosc':'1','jmnazwa':'szt','cena':'" + value
            + "','wartosc':'" + value + "'}";
  }

  static int shownColor() {
    ImageIcon icon = (ImageIcon) Settings.getViewer().label.getIcon();
    // 0 means no slide is shown yet. None of the colors the tests wait for is black, so 0 never
    // matches them.
    if (icon == null) return 0;
    BufferedImage image = (BufferedImage) icon.getImage(); // a slide scaled before the window took its size may be 1x1
    // The center pixel is sampled and alpha is masked off. For a 1x1 image the center is (0,0).
    return image.getRGB(image.getWidth() / 2, image.getHeight() / 2) & 0xFFFFFF;
  }

  static void click(int times) throws Exception {
    ViewerWindow viewer = Settings.getViewer();
    SwingUtilities.invokeAndWait(() -> {
      for (int i = 0; i < times; i++) {
        // Every event is a separate MOUSE_CLICKED at (10,10) with a click count of 1, all
        // dispatched on the event thread.
        viewer.label.dispatchEvent(new MouseEvent(viewer.label, MouseEvent.MOUSE_CLICKED,
                System.currentTimeMillis(), 0, 10, 10, 1, false));
      }
    });
  }

  @Test
  void startOpensTheWindowOnItsBoundsAndShowsTheIdleSlidesInTurn() throws Exception {
    start();
    // The expected rectangle is the bounds=20,30,400,300 setting.
    await(() -> Settings.getViewer().frame.getBounds().equals(new Rectangle(20, 30, 400, 300)));
    // With slideSeconds=1 the idle slides alternate: red from 1.png, green from 2.png, then red
    // again.
    await(() -> shownColor() == 0xFF0000);
    await(() -> shownColor() == 0x00FF00);
    await(() -> shownColor() == 0xFF0000);
    // no barcode text: five clicks do nothing
    click(6);
    assertFalse(Settings.getViewer().barcodeWindow.isVisible());
  }

  @Test
  void feedHandsEachReceiptToEveryListenerAndServesTheNextClient() throws Exception {
    List<Receipt> first = new ArrayList<>();
    List<Object> second = new ArrayList<>();
    // The server is built directly here, without a viewer window, so only the two listeners see
    // the messages.
    server = new ReceiptServer(freePort());
    // The method reference fills only onReceipt. The test expects first to hold the three receipts
    // and no operation.
    server.addListener(first::add);
    server.addListener(new ReceiptListener() {
      public void onReceipt(Receipt receipt) {
        second.add(receipt);
      }

      public void onOperation(Operation operation) {
        second.add(operation.name);
      }
    });
    server.start();
    connect();
    // Two JSON objects on one line must both be read: inicjacja yields a receipt and operacja
    // storno yields an operation. The third object's line with zwrot true is a return.
    send("{'status':'inicjacja'}{'operacja':'storno'}",
            "{'status':'zmiana','wartoscporabacie':'12.50','wartoscrabatu':'x','wartoscdozaplatyeuro':2.9,'linie':["
                    + line("Chleb", BARCODE, "7.50") + ",{'nazwatowaru':'Mleko','wartosc':'5.00','zwrot':true}]}",
            "{'status':'zakonczenie','reszta':'7.50'}");
    // first holds inicjacja, zmiana and zakonczenie. second holds the same three receipts, with
    // storno placed second.
    await(() -> first.size() == 3 && second.size() == 4);
    assertEquals("storno", second.get(1));
    assertEquals(List.of(first.get(0), first.get(1), first.get(2)), List.of(second.get(0), second.get(2), second.get(3)));
    Receipt receipt = first.get(1);
    assertEquals("zmiana", receipt.getStatus());
    // getPaid reads wartoscporabacie.
    assertEquals("12.50", receipt.getPaid().toString());
    // a malformed amount and a number (not a string) are read as zero
    assertEquals(0, receipt.getDiscount().compareTo(unnamed.DecimalUtils.ZERO));
    assertEquals(0, receipt.getToPayEur().compareTo(unnamed.DecimalUtils.ZERO));
    assertEquals(2, receipt.getItems().size());
    ReceiptItem returned = (ReceiptItem) receipt.getItems().get(1);
    // A line with zwrot true has its value negated, so 5.00 becomes -5.00.
    assertEquals("-5.00", returned.getValue().toString());
    // getChange reads reszta from the zakonczenie message.
    assertEquals("7.50", first.get(2).getChange().toString());

    client.close();
    await(() -> server.socket == null); // the server let the old client go
    connect();
    send("{'status':'inicjacja'}");
    // The same server serves the new client, so a fourth receipt arrives in first.
    await(() -> first.size() == 4);
  }

  /** Two "zmiana" with the same amount paid show the popup. */
  ReceiptPanel showPopup(String... settings) throws Exception {
    start(settings);
    connect();
    // The popup is the ReceiptPanel among the windows owned by the frame.
    ReceiptPanel panel = (ReceiptPanel) java.util.Arrays.stream(Settings.getViewer().frame.getOwnedWindows())
            .filter(w -> w instanceof ReceiptPanel).findFirst().get();
    String change = "{'status':'zmiana','wartoscporabacie':'7.50','wartoscrabatu':'0.50','wartoscdozaplatyeuro':'1.80',"
            + "'linie':[" + line("Chleb", "1", "8.00") + "]}";
    send(change);
    // The first zmiana only records the paid amount, so the popup stays hidden until a second
    // zmiana arrives with the same 7.50.
    await(() -> panel.lastPaid.toString().equals("7.50"));
    assertFalse(panel.container.isVisible());
    send(change);
    await(() -> panel.container.isVisible());
    // The labels may be formatted with a comma, and replacing it makes the check independent of
    // that.
    assertEquals("0.50", panel.discountLabel.getText().replace(',', '.'));
    assertEquals("7.50 PLN", panel.paidLabel.getText().replace(',', '.'));
    assertEquals("1.80 EUR", panel.eurLabel.getText().replace(',', '.'));
    // No change is shown before the receipt ends.
    assertEquals("0.00", panel.changeLabel.getText());
    // zakonczenie with reszta 2.50 fills the change label.
    send("{'status':'zakonczenie','wartoscporabacie':'7.50','reszta':'2.50'}");
    await(() -> panel.changeLabel.getText().replace(',', '.').equals("2.50"));
    return panel;
  }

  @Test
  void popupShowsTheChangeAndHidesAfterTheDelay() throws Exception {
    ReceiptPanel panel = showPopup();
    // With hideDelay=3 the popup is still visible right after the change is shown. It then hides
    // on its own within await's 15 s.
    assertTrue(panel.container.isVisible());
    await(() -> !panel.container.isVisible());
  }

  @Test
  void popupHidesAtOnceWithNoDelay() throws Exception {
    ReceiptPanel panel = showPopup("hideDelay=0");
    // With hideDelay=0 the popup is already hidden by the time showPopup returns.
    assertFalse(panel.container.isVisible());
  }

  @Test
  void slidesFollowTheReceipt() throws Exception {
    start();
    connect();
    ViewerWindow viewer = Settings.getViewer();
    send("{'status':'inicjacja'}");
    // inicjacja switches to the RECEIPT state, with slides from the receipt folder.
    await(() -> viewer.state == ViewState.RECEIPT && viewer.files[0].getParentFile().getName().equals("receipt"));
    send("{'status':'zmiana','linie':[" + line("Chleb", BARCODE, "7.50") + "]}");
    // A single line whose code has a matching slide in the barcode folder narrows the slides to
    // that one file.
    await(() -> viewer.files.length == 1 && viewer.files[0].getName().equals(BARCODE + ".png"));
    await(() -> shownColor() == (Color.ORANGE.getRGB() & 0xFFFFFF));
    // With a second line, whose code has no slide, the receipt slides come back.
    send("{'status':'zmiana','linie':[" + line("Chleb", BARCODE, "7.50") + "," + line("Woda", "999", "2.00") + "]}");
    await(() -> viewer.files[0].getParentFile().getName().equals("receipt"));
    send("{'status':'zakonczenie'}");
    // zakonczenie returns to the IDLE state and the idle slides.
    await(() -> viewer.state == ViewState.IDLE && viewer.files[0].getParentFile().getName().equals("idle"));
  }

  @Test
  void withNoIdleSlidesTheReceiptSlidesStillShow() throws Exception {
    // The idle setting points at a folder that is never created. The receipt slides must still
    // show, in blue.
    start("idleImages=" + images.resolve("brak"));
    connect();
    send("{'status':'inicjacja'}");
    await(() -> shownColor() == (Color.BLUE.getRGB() & 0xFFFFFF));
  }

  @Test
  void positionModeShowsTheLineAndAmountThenResetsAfterTheEnd() throws Exception {
    // In POSITION mode the viewer's panel is a PositionPanel that shows the current line.
    start("displayMode=POSITION");
    connect();
    PositionPanel panel = (PositionPanel) Settings.getViewer().panel;
    send("{'status':'zmiana','wartoscporabacie':'7.50','linie':[" + line("Chleb", "1", "7.50") + "]}");
    await(() -> panel.nameLabel.getText().equals("Chleb"));
    // The paid label is a fixed prefix followed by the amount and PLN.
    assertEquals("Do zapłaty: 7.50 PLN", panel.paidLabel.getText().replace(',', '.'));
    send("{'status':'zakonczenie','wartoscporabacie':'7.50','reszta':'2.50','linie':[" + line("Chleb", "1", "7.50") + "]}");
    await(() -> panel.changeLabel.getText().replace(',', '.').equals("Reszta: 2.50 PLN"));
    // After the end of the receipt, the name and change labels are cleared.
    await(() -> panel.nameLabel.getText().isBlank() && panel.changeLabel.getText().isBlank());
  }

  @Test
  void fiveClicksToggleTheBarcodeWindowWhichHidesItselfAfterTenSeconds() throws Exception {
    // With barcodeText set, the barcode window has an icon before it is first shown.
    start("barcodeText=12345");
    BarcodeWindow window = Settings.getViewer().barcodeWindow;
    assertNotNull(window.label.getIcon());
    Thread.sleep(1100);
    // Each group of five clicks toggles the window: shown, hidden, then shown again.
    click(5);
    assertTrue(window.isVisible());
    click(5);
    assertFalse(window.isVisible());
    click(5);
    assertTrue(window.isVisible());
    // The last showing hides itself without a click, within await's 15 s limit.
    await(() -> !window.isVisible());
  }
}
