/*
 * Plain mutable holder for FTP connection settings and the allowed schedule; fields are public and
 * unvalidated, and both BitSets start as null.
 */
package unnamed;

import java.util.BitSet;

/** Ustawienia Managera FTP */
public class Config 
  {
  public String host;
  public int port;
  public String user;
  public String password;
  public String remoteDir;
  public boolean binaryMode;
  public boolean passiveMode;
  public int retries;
  public String fromTime;
  public String toTime;
  public BitSet allowedDays;
  public BitSet allowedHours;
  }
