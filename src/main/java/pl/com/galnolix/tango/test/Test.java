/*
 * Runs a one-off console check of helper calls from DeviceUtils, ManagerSettings and String,
 * printing each result. Every step sits in one try block, so the first exception skips all later
 * steps and only its stack trace is printed.
 */
package pl.com.galnolix.tango.test;

import java.util.BitSet;
import java.util.LinkedList;

import unnamed.DeviceUtils;
import unnamed.ManagerSettings;
import unnamed.ManagerType;

public class Test {
    
    public static void main(String[] args) {
        try {
            // Counts the non-blank lines of a fixed local file; a missing file sends control
            // straight to the catch below.
            System.out.println("Line count: " + DeviceUtils.countNonBlankLines("D:\\test.txt"));
            BitSet b = new BitSet();
            b.set(1);
            b.set(2);
            b.set(3);
            b.set(4);
            b.set(5);
            // String.split drops trailing empty strings, so the final semicolon adds no element:
            // the array has ten entries and s[0] is "p".
            String[] s = "p;0;360000;1;2;PS4000E;200;200;LT286;000;".split(";");
            System.out.println(s[0]);
            System.out.println(s[1]);
            System.out.println(s[2]);
            ManagerSettings settings = new ManagerSettings(0, 360000, 1, 2, "PS4000E", "200", "200", "LT286", "000");
            // Parses in base 16, so "2F" gives 2*16 + 15 = 47.
            int as = Integer.parseInt("2F", 16);
            System.out.println("as: " + as);
            System.out.println(settings.forManager(ManagerType.FTP_MANAGER).describe());
            LinkedList<String> ll = new LinkedList<String>();
            ll.add("D--");
            ll.add("A--");
            ll.add("F--");
            ll.add("G--");
            ll.add("H--");
            LinkedList<String> added = DeviceUtils.addIfAbsent(ll, "F--");
            System.out.println(added);
            BitSet bs = new BitSet();
            bs.set(0);
            bs.set(2);
            bs.set(4);
            bs.set(5);
            
            String asx = "test";
            int asx1 = 1;
            long asx2 = 2;
            double asx3 = 2.23;

            String test = "ANS201402271139.txt";
            // Drops the first three characters and the four-character ".txt" suffix, leaving only
            // the digits between them.
            System.out.println(test.substring(3, test.length() - 4));
            
            String line = "A";
            // replaceAll reads "0xFF" as a regex that matches only that literal text, so "A" comes
            // back unchanged.
            line = line.replaceAll("0xFF", "");
            System.out.println(DeviceUtils.isWithinTimeRange("16:00", "17:01"));
            
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
