/*
 * Checks the card payment factory. The test expects exactly two operation types, whose captions
 * come from the resource bundle. It expects the spoof print container to keep nothing: it reports
 * zero printed receipts and only calls finish on the listener. The remaining factory methods are
 * only checked to return non-null objects.
 */
package pl.com.galnolix.cardpayment;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import unnamed.OperationType;
import unnamed.ProgressListener;
import unnamed.ProgressType;

class TCardPaymentFactoryTest
{
  @Test
  void registersTheTwoOperationTypesWithCaptionsFromTheBundle()
  {
    final List<String> found = new ArrayList<>();
    // A pair already in the list is skipped, so each id and caption pair is counted once, in the
    // order it was first seen.
    for(final OperationType t: new TCardPaymentFactory.TMonCardPaymentOperationTypes().getOperationTypes())
      if(!found.contains(t.getId() + " " + t.getCaption()))
        found.add(t.getId() + " " + t.getCaption());
    assertEquals(List.of("180001 Rozpoczęcie sesji płatności kartą", "180002 Czy płatność została zaakceptowana"), found);
  }

  @Test
  void spoofContainerStoresAndPrintsNothing() throws Exception
  {
    final ICardPaymentPrintContainer spoof = TCardPaymentFactory.createPrintContainerSpoof();
    spoof.printRTAP(new TEFTPrintableData(), false);
    final List<String> calls = new ArrayList<>();
    // The listener records every callback so the test can assert that finish was the only call.
    final int count = spoof.printAllCollectedReceipts(false, new ProgressListener()
    {
      public void setText(final String text) { calls.add(text); }
      public void setProgress(final ProgressType type, final int value) { calls.add(type + " " + value); }
      public void finish() { calls.add("finish"); }
    });
    assertEquals(0, count);
    assertEquals(List.of("finish"), calls);
    // The arguments are nulls, empty strings and small numbers, and only a non-null result is
    // asserted.
    assertNotNull(TCardPaymentFactory.createCardPaymentEditor(null, true, null, null, 1, 30, 3, "", null, "", null, "", "",
        null, null, true));
    assertNotNull(TCardPaymentFactory.createServiceSpoof());
    assertNotNull(TCardPaymentFactory.createServicePool(true));
  }
}
