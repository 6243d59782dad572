/*
 * Single-method interface; FtpManagerImpl implements start by launching its background thread.
 */
package unnamed;

public interface FtpManager 
  {
  void start();
  }
