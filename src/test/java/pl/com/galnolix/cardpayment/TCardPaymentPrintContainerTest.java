/*
 * Tests the XML print container built by the factory. Each printRT* call only stores one XML file
 * in a temporary folder. Later, printAllCollectedReceipts replays the stored files in name order
 * to the wrapped printer and moves each one into an archive subfolder. A dynamic proxy records
 * every printer call, and a listener records the text, percent and finish events. The tests cover
 * a field-by-field round trip, order and progress, a broken file, and a folder that cannot be
 * created.
 */
package pl.com.galnolix.cardpayment;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import pl.com.galnolix.cardpayment.ICardPaymentPrinter.IEFTPrintableData;
import unnamed.DecimalUtils;
import unnamed.DecimalValue;
import unnamed.DefaultXmlHandlerFactory;
import unnamed.ProgressListener;
import unnamed.ProgressType;
import unnamed.ShopInfo;

class TCardPaymentPrintContainerTest
{
  @TempDir
  Path dir;

  /** printRT* calls that reached the wrapped printer: {method, data, isCopy} */
  final List<Object[]> printed = new ArrayList<>();
  /**
   * add() always returns true, so the handler records {method name, first argument, second
   * argument} and returns null for every call it receives.
   */
  final ICardPaymentPrinter printer = (ICardPaymentPrinter) Proxy.newProxyInstance(getClass().getClassLoader(),
      new Class<?>[] {ICardPaymentPrinter.class}, (p, m, a) -> printed.add(new Object[] {m.getName(), a[0], a[1]}) ? null : null);

  final List<String> progress = new ArrayList<>();
  final ProgressListener pl = new ProgressListener()
  {
    public void setText(final String text) { progress.add(text); }
    public void setProgress(final ProgressType type, final int value) { progress.add(type + " " + value); }
    public void finish() { progress.add("finish"); }
  };

  /**
   * Each call builds a new container over the same temporary folder, using the recording proxy as
   * its printer.
   */
  ICardPaymentPrintContainer container() throws ECardPaymentException
  {
    return TCardPaymentFactory.createPrintContainerXml(printer, dir.toString(), new DefaultXmlHandlerFactory());
  }

  String[] list(final String sub)
  {
    // File.list returns null for a folder that does not exist, and Arrays.sort then throws a
    // NullPointerException. The tests expect the sorted names to follow the order in which the
    // files were stored.
    final String[] names = new File(dir.toFile(), sub).list((d, n) -> n.endsWith(".xml"));
    Arrays.sort(names);
    return names;
  }

  static TEFTPrintableData withStan(final int stan)
  {
    final TEFTPrintableData data = new TEFTPrintableData();
    data.setSTAN(stan);
    return data;
  }

  @Test
  void storesEveryFieldAndPrintsItBackEqual() throws Exception
  {
    final TEFTPrintableData data = new TEFTPrintableData();
    int i = 1;
    // Every public one-argument setter is called by reflection with a value derived from the
    // counter i. Because the values differ per setter, two fields swapped in the XML would not
    // compare equal.
    for(final Method m: TEFTPrintableData.class.getMethods())
    {
      final Class<?> t = m.getParameterCount() == 1 ? m.getParameterTypes()[0] : null;
      // ShopInfo is skipped here and is filled below through getPOSShopInfo.
      if(!m.getName().startsWith("set") || t == null || t == ShopInfo.class) continue;
      i++;
      // The value depends on the parameter type. A String gets Polish letters plus the XML
      // characters <&>, an int gets 1000+i, and a Date is spaced by a day plus 123 ms so that
      // milliseconds must survive. A decimal gets four fractional digits for setters ending in
      // Rate and two for the others. Any other type gets MOBILE. For example, i=3 gives "żółć <&>
      // 3", 1003 or 3.25.
      m.invoke(data, t == String.class ? "żółć <&> " + i : t == int.class ? (Object) (1000 + i)
          : t == Date.class ? new Date(1_700_000_000_000L + 86_400_123L * i) : t == DecimalValue.class
          ? DecimalUtils.parse(i + (m.getName().endsWith("Rate") ? ".2534" : ".25")) : IEFTPrintableData.AUTORIZATION_METHOD.MOBILE);
    }
    final ShopInfo shop = data.getPOSShopInfo();
    shop.setName("Sklep"); shop.setNip("123-456-78-90"); shop.setZIPCode("00-001"); shop.setCity("Łódź");
    shop.setStreet("Długa 1/2"); shop.setBankAccount("PL61109010140000071219812874"); shop.setBankName("Bank");
    shop.setPhoneNumber("+48 42 000");

    final ICardPaymentPrintContainer c = container();
    // Storing alone must not reach the printer.
    c.printRTAN(data, true);
    assertTrue(printed.isEmpty());
    final String[] stored = list("");
    assertEquals(1, stored.length);
    // The expected name is rt_, then 8 digits, an underscore, 6 digits, an underscore, 3 digits,
    // and .xml.
    assertTrue(stored[0].matches("rt_\\d{8}_\\d{6}_\\d{3}\\.xml"), stored[0]);

    // A null listener must be accepted. The one stored file comes back as printRTAN with the same
    // isCopy flag of true that it was stored with.
    assertEquals(1, c.printAllCollectedReceipts(false, null));
    assertEquals(1, printed.size());
    assertEquals("printRTAN", printed.get(0)[0]);
    assertEquals(true, printed.get(0)[2]);
    final IEFTPrintableData back = (IEFTPrintableData) printed.get(0)[1];
    // Every interface getter is compared between the original and the read-back data. DecimalValue
    // uses compareTo, so 3.25 and 3.250 count as equal, and ShopInfo is compared through each of
    // its public no-argument methods.
    for(final Method m: IEFTPrintableData.class.getMethods())
    {
      final Object want = m.invoke(data), got = m.invoke(back);
      if(want instanceof DecimalValue)
        assertEquals(0, ((DecimalValue) want).compareTo((DecimalValue) got), m.getName());
      else if(want instanceof ShopInfo)
      {
        for(final Method s: ShopInfo.class.getMethods())
          if(s.getParameterCount() == 0) assertEquals(s.invoke(want), s.invoke(got), s.getName());
      }
      else
        assertEquals(want, got, m.getName());
    }
    // After printing, the file has moved under the same name into archive, and the main folder
    // holds no XML files.
    assertArrayEquals(stored, list("archive"));
    assertEquals(0, list("").length);
  }

  @Test
  void printsAllInTimeOrderWithProgressAndArchives() throws Exception
  {
    final ICardPaymentPrintContainer c = container();
    c.printRTD(withStan(1), false);
    // The 3 ms pauses make each stored file get a later name, so the sorted names match the order
    // of the calls.
    Thread.sleep(3);
    c.printRTAP(withStan(2), true);
    Thread.sleep(3);
    c.printRTE(withStan(3), false);
    Thread.sleep(3);
    c.printRTAS(withStan(4), true);
    Thread.sleep(3);
    c.printRTC(withStan(5), false);
    final String[] stored = list("");
    assertEquals(5, stored.length);

    assertEquals(5, c.printAllCollectedReceipts(false, pl));
    final StringBuilder calls = new StringBuilder();
    for(final Object[] call: printed)
      calls.append(call[0]).append(' ').append(((IEFTPrintableData) call[1]).getSTAN()).append(' ').append(call[2]).append(';');
    // Each method name and isCopy flag must survive storage: D false, AP true, E false, AS true, C
    // false.
    assertEquals("printRTD 1 false;printRTAP 2 true;printRTE 3 false;printRTAS 4 true;printRTC 5 false;", calls.toString());
    // For each file the listener gets its name and then the percent done. With 5 files that is 1/5
    // = 20, then 40, 60, 80, 100, and finally finish.
    assertEquals(List.of(stored[0], "PERCENT 20", stored[1], "PERCENT 40", stored[2], "PERCENT 60", stored[3], "PERCENT 80",
        stored[4], "PERCENT 100", "finish"), progress);
    assertArrayEquals(stored, list("archive"));
    assertEquals(0, list("").length);
  }

  @Test
  void brokenFileStopsPrintingWithPrinterException() throws Exception
  {
    final ICardPaymentPrintContainer c = container();
    c.printRTAP(withStan(7), false);
    final String good = list("")[0];
    // This is a truncated XML file whose name sorts after the good one. The good receipt is
    // therefore printed first, and parsing then fails on this file.
    Files.writeString(dir.resolve("rt_99999999_999999_999.xml"), "<CardPaymentReceipt><RTType>rt_rtap");

    ECardPaymentPrinterException ex = assertThrows(ECardPaymentPrinterException.class,
        () -> c.printAllCollectedReceipts(false, pl));
    // The message must name the broken file and include the count of one printed document.
    assertTrue(ex.getMessage().contains("rt_99999999_999999_999.xml") && ex.getMessage().contains("wydrukowano 1 dok"),
        ex.getMessage());
    assertEquals(1, printed.size());
    // finish is still sent to the listener when printing stops with an exception.
    assertEquals("finish", progress.get(progress.size() - 1));
    assertEquals(2, list("").length, "without archiveEachAtOnce nothing is archived before the end");

    // The second run, with archiveEachAtOnce true, prints the good file again, which makes 2
    // printer calls in total. It archives that file at once and then fails again on the broken
    // file, which stays in place.
    assertThrows(ECardPaymentPrinterException.class, () -> c.printAllCollectedReceipts(true, null));
    assertEquals(2, printed.size());
    assertArrayEquals(new String[] {good}, list("archive"), "archiveEachAtOnce archives each file right after printing it");
  }

  @Test
  void folderThatCannotBeMadeGivesException() throws Exception
  {
    // A regular file is used as the parent, so the storage folder cannot be created under it and
    // the factory must throw.
    final Path file = Files.writeString(dir.resolve("plik"), "x");
    assertThrows(ECardPaymentException.class, () -> TCardPaymentFactory.createPrintContainerXml(printer,
        file.resolve("zasobnik").toString(), new DefaultXmlHandlerFactory()));
  }
}
