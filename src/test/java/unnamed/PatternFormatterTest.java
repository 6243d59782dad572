package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.GregorianCalendar;

import org.junit.jupiter.api.Test;

class PatternFormatterTest {

  private static FormatParams params() {

    FormatParams params = PatternFormatter.createFormatParams();
    params.setNumber(7);
    // Calendar months start at 0, so 2 is March and \M gives 03.
    params.setDate(DateUtil.of(new GregorianCalendar(2024, 2, 5).getTime()));
    return params;
  }

  @Test
  void documentNumber() {

    FormatParams params = params();
    params.setLabel("FV");
    // \5N pads 7 to five digits.
    assertEquals("FV/00007/03/2024", PatternFormatter.format("\\B/\\5N/\\M/\\R", params));
  }

  @Test
  void otherTokensAndWidths() {

    FormatParams params = params();
    params.setLNumber(12);
    params.setSNumber(345);
    // no label; \C falls back to the number; \k without a register number and \Z without a suffix vanish;
    // \P has no value and stays; a number wider than its width is not cut
    assertEquals("2405/012/345/7/\\P", PatternFormatter.format("\\B\\r\\D/\\3L/\\2S/\\C/\\k\\P\\Z", params));
  }
}
