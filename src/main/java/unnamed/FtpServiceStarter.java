/*
 * Builds an FtpManagerImpl from the given printer proxy, two loggers, configuration and local
 * directory, and starts it when asked.
 */
package unnamed;

public class FtpServiceStarter 
  {
  private FtpManager manager;
  private ManagerType type = ManagerType.FTP_MANAGER;
  public FtpServiceStarter( PrinterCommandVisitor proxy, AppLogger logger, AppLogger eventLogger, 
                            Config config, String localDir )
    {
    manager = new FtpManagerImpl( proxy, logger, eventLogger, config, localDir );
    }
        
  public void start()
    {
    manager.start();
    }
  }
