/*
 * start creates one background thread, and each pass of that thread calls runCycle and then
 * sleeps. runCycle checks the time range, the weekday bits and the hour bits, then calls
 * exchangeFiles up to retries plus one times. exchangeFiles logs in, sets the transfer mode and
 * file type, enters the remote directory, uploads and then downloads, and disconnects in every
 * case. Names already sent are remembered only in memory in sentFiles, so a file is uploaded once
 * per instance.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.BitSet;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.logging.Level;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;

/**
 * Manager FTP: co minutę, w dozwolonym oknie (godziny od-do, dni tygodnia, godziny doby), wysyła na serwer
 * niewysłane pliki z katalogu lokalnego i pobiera pliki odpowiedzi ANS*.txt, których jeszcze nie ma lokalnie.
 */
public class FtpManagerImpl implements FtpManager 
  {
  /**
   * Pause in milliseconds, one minute, taken after each cycle ends, so cycles start slightly more
   * than a minute apart.
   */
  private static final int CYCLE_DELAY = 60000;

  private final PrinterCommandVisitor proxy;
  private final AppLogger logger;
  private final AppLogger eventLogger;
  private final Config config;
  private final File localDir;
  private final LinkedList sentFiles = new LinkedList();
  private Thread thread;

  public FtpManagerImpl( PrinterCommandVisitor proxy, AppLogger logger, AppLogger eventLogger, Config config, 
                         String localDir )
    {
    this.proxy = proxy;
    this.logger = logger;
    this.eventLogger = eventLogger;
    this.config = config;
    this.localDir = new File( localDir );
    }

  @Override
  public synchronized void start()
    {
    // The synchronized method makes this check atomic, so repeated calls start at most one thread.
    if( thread == null )
      {
      thread = new Thread( "FtpManager" )
        {
        @Override
        public void run()
          {
          // The loop never exits, so the thread lives until the process ends.
          while( true )
            {
            runCycle();
            DeviceUtils.sleep( CYCLE_DELAY );
            }
          }
        };
      thread.start();
      }
    }

  /** Jeden cykl managera: sprawdzenie okna i wymiana plików z ponowieniami; true gdy wymiana się udała. */
  boolean runCycle()
    {
    // Recreating the directory each cycle gives listing and downloads a target even if it was
    // removed.
    localDir.mkdirs();
    if( !isWindowOpen() )
      {
      logger.log( Level.INFO, "Manager FTP: poza dozwolonym oknem czasowym, bez wymiany plików" );
      return false;
      }
    logger.log( Level.INFO, "Manager FTP: okno czasowe otwarte, wymiana plików z " + config.host + ":" + config.port );
    // Retries count extra attempts: with retries 2 there are three tries, run back to back with no
    // pause.
    for( int attempt = 1; attempt <= config.retries + 1; attempt++ )
      {
      try
        {
        exchangeFiles();
        return true;
        }
      catch( IOException ex )
        {
        logger.log( Level.SEVERE, "Manager FTP: błąd wymiany plików (próba " + attempt + "): " + ex.getMessage(), ex );
        }
      }
    return false;
    }

  private boolean isWindowOpen()
    {
    Calendar now = Calendar.getInstance();
    // DAY_OF_WEEK runs from Sunday 1 to Saturday 7, so bit 0 means Sunday and bit 6 Saturday; hour
    // bits run 0 to 23.
    return DeviceUtils.isWithinTimeRange( config.fromTime, config.toTime )
        && allows( config.allowedDays, now.get( Calendar.DAY_OF_WEEK ) - 1 )
        && allows( config.allowedHours, now.get( Calendar.HOUR_OF_DAY ) );
    }

  private static boolean allows( BitSet set, int index )
    {
    // A null set means no restriction.
    return set == null || set.get( index );
    }

  private void exchangeFiles() throws IOException
    {
    FTPClient ftp = new FTPClient();
    try
      {
      ftp.connect( config.host, config.port );
      // A refused login becomes an IOException, so it counts as a failed attempt and is retried.
      if( !ftp.login( config.user, config.password ) )
        {
        throw new IOException( "logowanie odrzucone: " + ftp.getReplyString().trim() );
        }
      if( config.passiveMode )
        {
        ftp.enterLocalPassiveMode();
        }
      ftp.setFileType( config.binaryMode ? FTP.BINARY_FILE_TYPE : FTP.ASCII_FILE_TYPE );
      if( !ftp.changeWorkingDirectory( config.remoteDir ) )
        {
        throw new IOException( "brak katalogu " + config.remoteDir + ": " + ftp.getReplyString().trim() );
        }
      // Uploads come first, so an upload failure skips downloads for that attempt.
      upload( ftp );
      download( ftp );
      ftp.logout();
      }
    finally
      {
      // Disconnects on success and failure alike, so a failed attempt does not leave the
      // connection open.
      if( ftp.isConnected() )
        {
        ftp.disconnect();
        }
      }
    }

  private void upload( FTPClient ftp ) throws IOException
    {
    File[] files = localDir.listFiles();
    // listFiles returns null when the directory cannot be read; that case is treated as having no
    // files.
    for( File file : files == null ? new File[0] : files )
      {
      String name = file.getName();
      // ANS-prefixed names are excluded, which keeps downloaded answers from being uploaded.
      if( !file.isFile() || name.startsWith( "ANS" ) || sentFiles.contains( name ) )
        {
        continue;
        }
      try( InputStream in = new FileInputStream( file ) )
        {
        if( !ftp.storeFile( name, in ) )
          {
          throw new IOException( "wysłanie pliku " + name + " nieudane: " + ftp.getReplyString().trim() );
          }
        }
      // A name is recorded only after storeFile succeeds, so a failed upload is tried again on the
      // next attempt or cycle.
      DeviceUtils.addIfAbsent( sentFiles, name );
      eventLogger.log( Level.INFO, "Manager FTP: wysłano plik " + name );
      }
    }

  private void download( FTPClient ftp ) throws IOException
    {
    String[] names = ftp.listNames();
    if( names == null )
      {
      throw new IOException( "lista plików niedostępna: " + ftp.getReplyString().trim() );
      }
    for( String name : names )
      {
      File file = new File( localDir, name );
      // The parent check drops names that would resolve outside the local directory, such as names
      // containing a path separator; answers already present locally are not fetched again.
      if( !name.startsWith( "ANS" ) || !name.endsWith( ".txt" ) || !localDir.equals( file.getParentFile() ) || file.exists() )
        {
        continue;
        }
      boolean done;
      try( OutputStream out = new FileOutputStream( file ) )
        {
        done = ftp.retrieveFile( name, out );
        }
      catch( IOException ex )
        {
        // Removing the partial file keeps the exists check from skipping it on the next try.
        file.delete();
        throw ex;
        }
      if( !done )
        {
        file.delete();
        throw new IOException( "pobranie pliku " + name + " nieudane: " + ftp.getReplyString().trim() );
        }
      // For ANS123.txt the substring strips the prefix and the extension, giving 123; the name
      // checks above guarantee these indices are valid.
      eventLogger.log( Level.INFO, "Manager FTP: pobrano odpowiedź " + name + " z " 
          + name.substring( 3, name.length() - 4 ) + ", linii: " + DeviceUtils.countNonBlankLines( file.getPath() ) );
      }
    }
  }
