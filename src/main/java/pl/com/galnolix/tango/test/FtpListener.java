/*
 * Records the commands and values a caller pushes into a PrinterCommandVisitor and echoes each
 * write to standard output. Every setter goes through set, which puts the value in one HashMap
 * under a fixed key and prints it. Each item getter reads back the entry under the same key and
 * casts it to its type. The two execute methods only print the command, reset empties the map, and
 * every report getter returns null, so only the setters affect what the getters return.
 */
package pl.com.galnolix.tango.test;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import unnamed.*;

/** Odbiorca poleceń Managera FTP dla TestECR: zapamiętuje przekazane wartości i wypisuje każde wywołanie. */
public class FtpListener implements PrinterCommandVisitor {

    /**
     * Keyed by the setter's name without "set", for example "Date", "Status" or "FirstItem"; a
     * second write under a key replaces the first, and null values are kept as entries.
     */
    private final Map<String, Object> values = new HashMap<String, Object>();

    /**
     * Stores the value before printing, so a failure in the value's toString comes after the map
     * already holds it. The printed text is "FtpListener: set" plus the key, a space and the
     * value, with null printed as null.
     */
    private void set(String name, Object value) {
        values.put(name, value);
        System.out.println("FtpListener: set" + name + " " + value);
    }

    /**
     * Keeps the given Date reference itself, so later changes to that object show through getDate.
     */
    @Override public void setDate(Date value) { set("Date", value); }
    /**
     * Returns null both before any setDate and after reset, since the map then has no "Date" key.
     */
    @Override public Date getDate() { return (Date) values.get("Date"); }
    /**
     * Prints the command through its toString and leaves the map alone, so no getter result
     * changes.
     */
    @Override public void execute(FirstCommand command) { System.out.println("FtpListener: execute " + command); }
    /**
     * Like the other execute, prints "FtpListener: execute " and the command; a null command
     * prints as null without failing.
     */
    @Override public void execute(SecondCommand command) { System.out.println("FtpListener: execute " + command); }
    /**
     * Clears every stored value, Date and Status included, before printing; the report getters are
     * unaffected because they never read the map.
     */
    @Override public void reset() { values.clear(); System.out.println("FtpListener: reset"); }
    /**
     * Shares the "Status" key with getStatus; the two literals must stay equal, or the getter
     * returns null.
     */
    @Override public void setStatus(DeviceStatus value) { set("Status", value); }
    /**
     * Example: setFirstItem(x) prints "FtpListener: setFirstItem x", and afterwards getFirstItem()
     * returns x until reset or the next setFirstItem.
     */
    @Override public void setFirstItem(FirstItem value) { set("FirstItem", value); }
    @Override public void setSecondItem(SecondItem value) { set("SecondItem", value); }
    @Override public void setThirdItem(ThirdItem value) { set("ThirdItem", value); }
    @Override public void setFourthItem(FourthItem value) { set("FourthItem", value); }
    @Override public void setFifthItem(FifthItem value) { set("FifthItem", value); }
    /**
     * Each item setter passes its own literal key, equal to its method name without "set"; no
     * setter writes another setter's key.
     */
    @Override public void setSixthItem(SixthItem value) { set("SixthItem", value); }
    @Override public void setSeventhItem(SeventhItem value) { set("SeventhItem", value); }
    @Override public void setEighthItem(EighthItem value) { set("EighthItem", value); }
    @Override public void setNinthItem(NinthItem value) { set("NinthItem", value); }
    @Override public void setTenthItem(TenthItem value) { set("TenthItem", value); }
    /**
     * Keys are case-sensitive, so "FirstItem" and "firstitem" would be different entries; every
     * literal here uses the same capitalization as its method.
     */
    @Override public void setEleventhItem(EleventhItem value) { set("EleventhItem", value); }
    @Override public void setTwelfthItem(TwelfthItem value) { set("TwelfthItem", value); }
    @Override public void setThirteenthItem(ThirteenthItem value) { set("ThirteenthItem", value); }
    @Override public void setFourteenthItem(FourteenthItem value) { set("FourteenthItem", value); }
    @Override public void setFifteenthItem(FifteenthItem value) { set("FifteenthItem", value); }
    /**
     * No setter checks its argument: setSixteenthItem(null) stores a null entry, which
     * getSixteenthItem then returns just as if nothing had been set.
     */
    @Override public void setSixteenthItem(SixteenthItem value) { set("SixteenthItem", value); }
    @Override public void setSeventeenthItem(SeventeenthItem value) { set("SeventeenthItem", value); }
    @Override public void setEighteenthItem(EighteenthItem value) { set("EighteenthItem", value); }
    @Override public void setNineteenthItem(NineteenthItem value) { set("NineteenthItem", value); }
    @Override public void setTwentiethItem(TwentiethItem value) { set("TwentiethItem", value); }
    @Override public void setTwentyFirstItem(TwentyFirstItem value) { set("TwentyFirstItem", value); }
    @Override public void setTwentySecondItem(TwentySecondItem value) { set("TwentySecondItem", value); }
    @Override public void setTwentyThirdItem(TwentyThirdItem value) { set("TwentyThirdItem", value); }
    @Override public void setTwentyFourthItem(TwentyFourthItem value) { set("TwentyFourthItem", value); }
    @Override public void setTwentyFifthItem(TwentyFifthItem value) { set("TwentyFifthItem", value); }
    /**
     * Values of every item type live in the same map, typed only as Object; the declared types of
     * each setter and getter keep each entry's class right.
     */
    @Override public void setTwentySixthItem(TwentySixthItem value) { set("TwentySixthItem", value); }
    @Override public void setTwentySeventhItem(TwentySeventhItem value) { set("TwentySeventhItem", value); }
    @Override public void setTwentyEighthItem(TwentyEighthItem value) { set("TwentyEighthItem", value); }
    @Override public void setTwentyNinthItem(TwentyNinthItem value) { set("TwentyNinthItem", value); }
    @Override public void setThirtiethItem(ThirtiethItem value) { set("ThirtiethItem", value); }
    @Override public void setThirtyFirstItem(ThirtyFirstItem value) { set("ThirtyFirstItem", value); }
    @Override public void setThirtySecondItem(ThirtySecondItem value) { set("ThirtySecondItem", value); }
    @Override public void setThirtyThirdItem(ThirtyThirdItem value) { set("ThirtyThirdItem", value); }
    @Override public void setThirtyFourthItem(ThirtyFourthItem value) { set("ThirtyFourthItem", value); }
    @Override public void setThirtyFifthItem(ThirtyFifthItem value) { set("ThirtyFifthItem", value); }
    /**
     * Calls may come in any order; nothing here ties one item to another, and the map keeps only
     * the latest value for each key.
     */
    @Override public void setThirtySixthItem(ThirtySixthItem value) { set("ThirtySixthItem", value); }
    @Override public void setThirtySeventhItem(ThirtySeventhItem value) { set("ThirtySeventhItem", value); }
    @Override public void setThirtyEighthItem(ThirtyEighthItem value) { set("ThirtyEighthItem", value); }
    @Override public void setThirtyNinthItem(ThirtyNinthItem value) { set("ThirtyNinthItem", value); }
    @Override public void setFortiethItem(FortiethItem value) { set("FortiethItem", value); }
    @Override public void setFortyFirstItem(FortyFirstItem value) { set("FortyFirstItem", value); }
    @Override public void setFortySecondItem(FortySecondItem value) { set("FortySecondItem", value); }
    @Override public void setFortyThirdItem(FortyThirdItem value) { set("FortyThirdItem", value); }
    @Override public void setFortyFourthItem(FortyFourthItem value) { set("FortyFourthItem", value); }
    @Override public void setFortyFifthItem(FortyFifthItem value) { set("FortyFifthItem", value); }
    @Override public void setFortySixthItem(FortySixthItem value) { set("FortySixthItem", value); }
    @Override public void setFortySeventhItem(FortySeventhItem value) { set("FortySeventhItem", value); }
    @Override public void setFortyEighthItem(FortyEighthItem value) { set("FortyEighthItem", value); }
    @Override public void setFortyNinthItem(FortyNinthItem value) { set("FortyNinthItem", value); }
    @Override public void setFiftiethItem(FiftiethItem value) { set("FiftiethItem", value); }
    @Override public void setFiftyFirstItem(FiftyFirstItem value) { set("FiftyFirstItem", value); }
    @Override public void setFiftySecondItem(FiftySecondItem value) { set("FiftySecondItem", value); }
    /**
     * Last item setter; all setters share one print format, so their output can be matched by the
     * "FtpListener: set" prefix.
     */
    @Override public void setFiftyThirdItem(FiftyThirdItem value) { set("FiftyThirdItem", value); }
    /**
     * The cast cannot fail for entries written here, since only setStatus writes "Status" and it
     * takes a DeviceStatus.
     */
    @Override public DeviceStatus getStatus() { return (DeviceStatus) values.get("Status"); }
    /**
     * Item getters do not print, so reads leave no trace in the output; only writes, executes and
     * reset do.
     */
    @Override public FirstItem getFirstItem() { return (FirstItem) values.get("FirstItem"); }
    @Override public SecondItem getSecondItem() { return (SecondItem) values.get("SecondItem"); }
    @Override public ThirdItem getThirdItem() { return (ThirdItem) values.get("ThirdItem"); }
    @Override public FourthItem getFourthItem() { return (FourthItem) values.get("FourthItem"); }
    @Override public FifthItem getFifthItem() { return (FifthItem) values.get("FifthItem"); }
    @Override public SixthItem getSixthItem() { return (SixthItem) values.get("SixthItem"); }
    @Override public SeventhItem getSeventhItem() { return (SeventhItem) values.get("SeventhItem"); }
    @Override public EighthItem getEighthItem() { return (EighthItem) values.get("EighthItem"); }
    @Override public NinthItem getNinthItem() { return (NinthItem) values.get("NinthItem"); }
    @Override public TenthItem getTenthItem() { return (TenthItem) values.get("TenthItem"); }
    @Override public EleventhItem getEleventhItem() { return (EleventhItem) values.get("EleventhItem"); }
    /**
     * Reads never change the map, so calling a getter repeatedly returns the same reference until
     * the matching setter or reset runs.
     */
    @Override public TwelfthItem getTwelfthItem() { return (TwelfthItem) values.get("TwelfthItem"); }
    @Override public ThirteenthItem getThirteenthItem() { return (ThirteenthItem) values.get("ThirteenthItem"); }
    @Override public FourteenthItem getFourteenthItem() { return (FourteenthItem) values.get("FourteenthItem"); }
    @Override public FifteenthItem getFifteenthItem() { return (FifteenthItem) values.get("FifteenthItem"); }
    @Override public SixteenthItem getSixteenthItem() { return (SixteenthItem) values.get("SixteenthItem"); }
    @Override public SeventeenthItem getSeventeenthItem() { return (SeventeenthItem) values.get("SeventeenthItem"); }
    @Override public EighteenthItem getEighteenthItem() { return (EighteenthItem) values.get("EighteenthItem"); }
    @Override public NineteenthItem getNineteenthItem() { return (NineteenthItem) values.get("NineteenthItem"); }
    @Override public TwentiethItem getTwentiethItem() { return (TwentiethItem) values.get("TwentiethItem"); }
    @Override public TwentyFirstItem getTwentyFirstItem() { return (TwentyFirstItem) values.get("TwentyFirstItem"); }
    @Override public TwentySecondItem getTwentySecondItem() { return (TwentySecondItem) values.get("TwentySecondItem"); }
    @Override public TwentyThirdItem getTwentyThirdItem() { return (TwentyThirdItem) values.get("TwentyThirdItem"); }
    @Override public TwentyFourthItem getTwentyFourthItem() { return (TwentyFourthItem) values.get("TwentyFourthItem"); }
    @Override public TwentyFifthItem getTwentyFifthItem() { return (TwentyFifthItem) values.get("TwentyFifthItem"); }
    @Override public TwentySixthItem getTwentySixthItem() { return (TwentySixthItem) values.get("TwentySixthItem"); }
    @Override public TwentySeventhItem getTwentySeventhItem() { return (TwentySeventhItem) values.get("TwentySeventhItem"); }
    @Override public TwentyEighthItem getTwentyEighthItem() { return (TwentyEighthItem) values.get("TwentyEighthItem"); }
    @Override public TwentyNinthItem getTwentyNinthItem() { return (TwentyNinthItem) values.get("TwentyNinthItem"); }
    @Override public ThirtiethItem getThirtiethItem() { return (ThirtiethItem) values.get("ThirtiethItem"); }
    @Override public ThirtyFirstItem getThirtyFirstItem() { return (ThirtyFirstItem) values.get("ThirtyFirstItem"); }
    /**
     * Lookups use the exact key text, and the map holds at most one entry per item, so its size
     * equals the number of distinct keys written since the last reset.
     */
    @Override public ThirtySecondItem getThirtySecondItem() { return (ThirtySecondItem) values.get("ThirtySecondItem"); }
    @Override public ThirtyThirdItem getThirtyThirdItem() { return (ThirtyThirdItem) values.get("ThirtyThirdItem"); }
    @Override public ThirtyFourthItem getThirtyFourthItem() { return (ThirtyFourthItem) values.get("ThirtyFourthItem"); }
    @Override public ThirtyFifthItem getThirtyFifthItem() { return (ThirtyFifthItem) values.get("ThirtyFifthItem"); }
    @Override public ThirtySixthItem getThirtySixthItem() { return (ThirtySixthItem) values.get("ThirtySixthItem"); }
    /**
     * A getter returns the very object that was stored, not a copy.
     */
    @Override public ThirtySeventhItem getThirtySeventhItem() { return (ThirtySeventhItem) values.get("ThirtySeventhItem"); }
    @Override public ThirtyEighthItem getThirtyEighthItem() { return (ThirtyEighthItem) values.get("ThirtyEighthItem"); }
    @Override public ThirtyNinthItem getThirtyNinthItem() { return (ThirtyNinthItem) values.get("ThirtyNinthItem"); }
    @Override public FortiethItem getFortiethItem() { return (FortiethItem) values.get("FortiethItem"); }
    @Override public FortyFirstItem getFortyFirstItem() { return (FortyFirstItem) values.get("FortyFirstItem"); }
    @Override public FortySecondItem getFortySecondItem() { return (FortySecondItem) values.get("FortySecondItem"); }
    @Override public FortyThirdItem getFortyThirdItem() { return (FortyThirdItem) values.get("FortyThirdItem"); }
    /**
     * In places the getters are listed in a different order from the setters; the order carries no
     * meaning, and only the key strings match them up.
     */
    @Override public FortyFifthItem getFortyFifthItem() { return (FortyFifthItem) values.get("FortyFifthItem"); }
    @Override public FortySixthItem getFortySixthItem() { return (FortySixthItem) values.get("FortySixthItem"); }
    @Override public FortyNinthItem getFortyNinthItem() { return (FortyNinthItem) values.get("FortyNinthItem"); }
    @Override public FortyEighthItem getFortyEighthItem() { return (FortyEighthItem) values.get("FortyEighthItem"); }
    @Override public FiftiethItem getFiftiethItem() { return (FiftiethItem) values.get("FiftiethItem"); }
    @Override public FiftyFirstItem getFiftyFirstItem() { return (FiftyFirstItem) values.get("FiftyFirstItem"); }
    /**
     * Last item getter; like the rest, it casts the stored Object back to the declared return
     * type.
     */
    @Override public FiftyThirdItem getFiftyThirdItem() { return (FiftyThirdItem) values.get("FiftyThirdItem"); }
    /**
     * Report getters return null without touching the map, and no setter here stores a report.
     */
    @Override public FirstReport getFirstReport() { return null; }
    @Override public SecondReport getSecondReport() { return null; }
    @Override public ThirdReport getThirdReport() { return null; }
    @Override public FourthReport getFourthReport() { return null; }
    @Override public FifthReport getFifthReport() { return null; }
    @Override public SixthReport getSixthReport() { return null; }
    @Override public SeventhReport getSeventhReport() { return null; }
    @Override public EighthReport getEighthReport() { return null; }
    @Override public NinthReport getNinthReport() { return null; }
    @Override public TenthReport getTenthReport() { return null; }
    @Override public EleventhReport getEleventhReport() { return null; }
    /**
     * The result stays null whatever was set or reset before.
     */
    @Override public TwelfthReport getTwelfthReport() { return null; }
    @Override public ThirteenthReport getThirteenthReport() { return null; }
    @Override public FourteenthReport getFourteenthReport() { return null; }
    @Override public FifteenthReport getFifteenthReport() { return null; }
    @Override public SixteenthReport getSixteenthReport() { return null; }
    @Override public SeventeenthReport getSeventeenthReport() { return null; }
    @Override public EighteenthReport getEighteenthReport() { return null; }
    @Override public NineteenthReport getNineteenthReport() { return null; }
    @Override public TwentiethReport getTwentiethReport() { return null; }
    @Override public TwentyFirstReport getTwentyFirstReport() { return null; }
    /**
     * Report getters print nothing, so calls to them cannot be told apart from no calls in the
     * output.
     */
    @Override public TwentySecondReport getTwentySecondReport() { return null; }
    @Override public TwentyThirdReport getTwentyThirdReport() { return null; }
    @Override public TwentyFourthReport getTwentyFourthReport() { return null; }
    @Override public TwentyFifthReport getTwentyFifthReport() { return null; }
    @Override public TwentySixthReport getTwentySixthReport() { return null; }
    @Override public TwentySeventhReport getTwentySeventhReport() { return null; }
    @Override public TwentyEighthReport getTwentyEighthReport() { return null; }
    @Override public TwentyNinthReport getTwentyNinthReport() { return null; }
    @Override public ThirtiethReport getThirtiethReport() { return null; }
    @Override public ThirtyFirstReport getThirtyFirstReport() { return null; }
    /**
     * A caller reading any report from this listener must accept null as the only answer.
     */
    @Override public ThirtySecondReport getThirtySecondReport() { return null; }
    @Override public ThirtyThirdReport getThirtyThirdReport() { return null; }
    @Override public ThirtyFourthReport getThirtyFourthReport() { return null; }
    @Override public ThirtyFifthReport getThirtyFifthReport() { return null; }
    @Override public ThirtySixthReport getThirtySixthReport() { return null; }
    @Override public ThirtySeventhReport getThirtySeventhReport() { return null; }
    @Override public ThirtyEighthReport getThirtyEighthReport() { return null; }
    @Override public ThirtyNinthReport getThirtyNinthReport() { return null; }
    @Override public FortiethReport getFortiethReport() { return null; }
    /**
     * Last report getter; it and every report getter before it return the literal null.
     */
    @Override public FortyFirstReport getFortyFirstReport() { return null; }

}
