package unnamed;

import java.io.FileInputStream;
import java.io.IOException;
import java.net.Socket;
import java.security.KeyStore;
import java.util.logging.Level;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

/** 
 * Klasa implementuje obiekt realizujący zatrzymanie serwera
 */
class ServerStopper implements IServerStopper {

  private String keyStorePath = "";                 // ścieżka do pliku keystore
  private String keyStorePassword = "";             // hasło do keystore
  private String trustStorePath = "";               // ścieżka do pliku truststore
  private String trustStorePassword = "";           // hasło do truststore
  private SSLContext sslContext = null;             // kontekst SSL
  private SSLSocketFactory socketFactory = null;    // factory do tworzenia socketu SSL
  private String host = "";                         // nazwa hosta
  private int port = 0;                             // numer portu połączenia
  private AppLogger logger = null;                  // obiekt logowania
  private boolean compress = false;                 // czy kompresować dane
  private boolean json = false;                     // czy przesyłać pakiety w formacie JSON

  /** 
   * Konstruktor
   * 
   * @param host - adres hosta serwera
   * @param port - numer portu serwera 
   * @param logger - obiekt do rejestracji logów
   * @param compress - czy dane mają być kompresowane
   * @param json - czy pakiety mają być przesyłane w formacie JSON
   */
  ServerStopper(String host, int port, AppLogger logger, boolean compress, boolean json) {
    super();
    this.host = new String(host);
    this.port = port;
    this.logger = logger;
    this.compress = compress;
    this.json = json;
  }

  /** 
   * Metoda tworzy obiekt socketu SSL zadanymi atrybutami
   * 
   * @return - utworzony socket
   * @throws Exception 
   */
  private Socket createSslSocket() throws Exception {
    try {
      KeyManagerFactory keyManagerFactory = KeyManagerFactory.getInstance("SunX509");
      KeyStore sslKeyStore = KeyStore.getInstance("PKCS12");
      sslKeyStore.load(new FileInputStream(this.keyStorePath), this.keyStorePassword.toCharArray());
      keyManagerFactory.init(sslKeyStore, this.keyStorePassword.toCharArray());

      TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance("SunX509");
      KeyStore sslTrustStore = KeyStore.getInstance("JKS");
      sslTrustStore.load(new FileInputStream(this.trustStorePath), this.trustStorePassword.toCharArray());
      trustManagerFactory.init(sslTrustStore);

      sslContext = SSLContext.getInstance("TLS");
      sslContext.init(keyManagerFactory.getKeyManagers(), trustManagerFactory.getTrustManagers(), null);

      socketFactory = sslContext.getSocketFactory();

      return socketFactory.createSocket(this.host, this.port);
    }
    catch (Throwable e) {
      throw new Exception(e.getMessage(), e);
    }
  }

  /* 
   * @see IServerStopper#stopServer()
   */
  @Override
  public void stopServer() throws TCoreException {
    try {
      Socket socket = null;

      if (this.keyStorePath.length() > 0 && this.keyStorePassword.length() > 0)
        if (this.trustStorePath.length() > 0 && this.trustStorePassword.length() > 0)
          socket = createSslSocket();

      if (socket == null)
        socket = new Socket(this.host, this.port);

      RemoteClientConnection connection = new RemoteClientConnection(socket, logger,
                                                                     null,    // protokół komunikacyjny
                                                                     false,
                                                                     10000,   // timeout dla socketu
                                                                     compress,
                                                                     json);

      Thread thread = new Thread(connection, "ServerStop");
      thread.setDaemon(true);
      thread.start();

      try {
        Thread.sleep(500);
      }
      catch (InterruptedException e) {
      }

      DataRow request = PacketHelper.createStopRequest();
      String key = PacketHelper.getTypeName(PacketType.StopServer);
      connection.sendStruct(key, request);

      Thread.sleep(2000);
      connection.close();
    } catch ( IOException e ) {
      if ( logger != null ) {
        logger.log(Level.SEVERE, "Błąd podczas zatrzymywania serwera", e);
      }
      throw new TCoreException("Błąd podczas zatrzymywania serwera", e);
    } catch ( ChannelException e ) {
      if ( logger != null ) {
        logger.log(Level.SEVERE, "Błąd podczas zatrzymywania serwera", e);
      }
      throw new TCoreException("Błąd podczas zatrzymywania serwera", e);
    } catch (Exception e) {
      if ( logger != null ) {
        logger.log(Level.SEVERE, "Błąd podczas zatrzymywania serwera", e);
      }
      throw new TCoreException("Błąd podczas zatrzymywania serwera", e);
    }
  }
}
