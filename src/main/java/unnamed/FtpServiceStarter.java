package unnamed;

public class FtpServiceStarter 
  {
  private FtpManager manager;
  private ManagerType type = ManagerType.FTP_MANAGER;
  public FtpServiceStarter( PrinterCommandVisitor proxy, AppLogger logger, AppLogger eventLogger, 
                            Config config, String scalesSessionID )
    {
    manager = new FtpManagerImpl( proxy, logger, eventLogger, config, scalesSessionID );
    }
        
  public void start()
    {
    manager.start();
    }
  }
