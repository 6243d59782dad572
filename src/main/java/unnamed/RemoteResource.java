package unnamed;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.logging.Level;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

/**
 *
 * Klasa implementuje obiekt zapewniający komunikację ze wskazanym zasobem na serwerze.
 * Realizuje rejestrację zasobu we wskazanym serwerze i ewentualnie ponowne próby połączenia,
 * gdy zostanie stracone połączenie z serwerem.
 *
 */
class RemoteResource implements IRemoteResource {

  private boolean ready = true;                 // Czy połączenie jest gotowe
  RemoteClientConnection connection = null;     // Obiekt wewnętrzny realizujący połączenie
  private Thread connectThread = null;          // Wątek obsługujący połączenie
  String host = "";                             // Adres hosta
  int port = 0;                                 // Numer portu serwera
  private String keyStorePath = "";             // Ścieżka do pliku keystore
  private String keyStorePassword = "";         // Hasło do keystore
  private String trustStorePath = "";           // Ścieżka do pliku trustStore
  private String trustStorePassword = "";       // Hasło do trustStore
  private SSLContext sslContext = null;         // Kontekst protokołu SSL
  private SSLSocketFactory socketFactory = null;  // Fabryka socketu SSL
  private boolean useSsl = false;                 // Czy używać SSL
  boolean autoReconnect = true;                   // Czy próbowac ponownie się połaczyć
  private int timeout = 60000;                    // Timeout połączenia
  private String resourceType = "";               // Typ zasobu do zarejestrowania
  private String resourceName = "";               // Nazwa zasobu do zarejestrowania
  private String userName = "";                   // Nazwa użytkownika logującego
  AppLogger logger = null;                        // Obiekt do zapisu logów
  boolean silent = false;                         // Czy pominąć rejestrowanie logów
  private boolean compress = false;               // Czy kompresować dane
  private boolean json = false;                   // Czy przesyłać pakiety w formacie JSON
  private CommunicationProtocol protocol = null;  // Protokół komunikacyjny
  ConnectionEventListener listener = null;    // Obiekt obsługi zdażeń połączenia
  private MessageHandler messageHandler = null;   // Obiekt obsługi komunikatów
  ReconnectTask reconnector = null;                 // Obiekt realizujący nawiązywanie połączenia
  Thread reconnectThread = null;                    // Wątek obsługi asynchronicznej
  private String remoteName = null;                // Nazwa klienta rejestrowana przez serwer
  private AppVersion serverVersion = AppVersions.create(); // Wersja serwera
  private AppVersion clientVersion = null;                 // Wersja klienta
  
  /**
   * Konstruktor
   */
  RemoteResource() {
    super();
  }

  /** Próba nawiązania połączenia z serwerem i zarejestrowanie zasobu
   * 
   * @param host - adres serwera
   * @param port - numer portu połączenia
   * @param resourceType - typ managera do rejestracji
   * @param resourceName - nazwa zasobu
   * @param logger - obiekt do rejestracji logów
   * @param protocol - protokół komunikacyjny
   * @param clientVersion - wersja klienta
   * @param timeout - czas oczekiwania na odpowiedź serwera
   * @param autoReconnect - czy ma być wykonywane ciągłe wznawianie połączenia
   * @param compress - czy dane mają być kompresowane
   * @param userName - nazwa użytkownika logującego
   * @param json - czy pakiety mają być przesyłane w formacie JSON
   * @throws TCoreException 
   */
  void open(String host, int port, String resourceType, String resourceName,
    final AppLogger logger, CommunicationProtocol protocol,
    AppVersion clientVersion, int timeout, boolean autoReconnect,
    boolean compress, String userName,
    boolean json) throws TCoreException {
    this.clientVersion = clientVersion;
    this.host = new String(host);
    this.timeout = timeout;
    this.compress = compress;
    this.json = json;
    if (this.json) {
      this.compress = false;
    }
    this.port = port;
    this.resourceType = new String(resourceType);
    this.resourceName = new String(resourceName);
    this.userName = userName;

    this.logger = logger;
    this.protocol = protocol;
    this.autoReconnect = autoReconnect;

    try {
      connect(false);
    } catch (TCoreException e) {
      if (this.autoReconnect == false) {
        throw e;
      } else {
        reconnector = new ReconnectTask(this, false);
        reconnectThread = new Thread(reconnector, "RemoteResourceReconnect");
        reconnectThread.setDaemon(true);
        reconnectThread.start();
      }
    }

    if (this.connection != null) {
      connection.setListener(new ConnectionListener(this, null));
    }
  }

  /*
   * Konstruktor
   * 
   * @param host - adres serwera
   * @param port - nr portu połączenia
   * @param resourceType - typ managera do rejestracji
   * @param resourceName - nazwa zasobu
   * @param logger - obiekt do rejestracji logów
   * @param protocol - protokół komunikacyjny
   * @param clientVersion - wersja klienta
   * @param timeout - czas oczekiwania na odpowiedź serwera
   * @param autoReconnect - czy ma być wykonywane wznawianie połaczeń
   * @param compress - czy dane mają być kompresowane
   * @param userName - nazwa uzytkownika logującego
   * @param json - czy pakiety mają być przesyłane w formacie JSON
   */
  RemoteResource(String host, int port, String resourceType, String resourceName,
    final AppLogger logger, CommunicationProtocol protocol,
    AppVersion clientVersion, int timeout, boolean autoReconnect, boolean compress, String userName,
    boolean json) throws TCoreException {
    super();

    open(host, port, resourceType, resourceName, logger, protocol, clientVersion, // NOPMD
      timeout, autoReconnect, compress, userName, json);
  }

  /**
   * Konstruktor
   *
   * @param host - adres serwera
   * @param port - nr portu połączenia
   * @param keyStore - ścieżka do pliku keystore
   * @param keyStorePassword - hasło do keystore
   * @param trustStore - ścieżka do pliku truststore
   * @param trustStorePassword - hasło do trustStore
   * @param resourceType - typ managera do rejestracji
   * @param resourceName - nazwa zasobu
   * @param logger - obiekt do rejestracji logów
   * @param protocol - protokół komunikacyjny
   * @param clientVersion - wersja klienta
   * @param timeout - czas oczekiwania na odpowiedź serwera
   * @param remoteName - nazwa klienta, która ma być zarejestrowana przez serwer 
   * @param autoReconnect - czy ma być wykonywane wznawianie połaczeń
   * @param json - czy pakiety mają być przesyłane w formacie JSON
   * @throws TCoreException 
   */
  RemoteResource(String host, int port, String keyStore, String keyStorePassword,
    String trustStore, String trustStorePassword, String resourceType, String resourceName,
    final AppLogger logger, CommunicationProtocol protocol,
    AppVersion clientVersion, int timeout, String remoteName, boolean autoReconnect,
    boolean json) throws IOException, KeyManagementException,
    KeyStoreException, NoSuchAlgorithmException, UnrecoverableKeyException,
    CertificateException, TCoreException {
    super();

    this.remoteName = remoteName;
    this.keyStorePath = keyStore;
    this.keyStorePassword = keyStorePassword;
    this.trustStorePath = trustStore;
    this.trustStorePassword = trustStorePassword;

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

    useSsl = true;
    open(host, port, resourceType, resourceName, logger, protocol, clientVersion,
      timeout, autoReconnect, false, "", json);
  }

  /**
   * Konstruktor
   *
   * @param host         - adres serwera
   * @param port         - nr portu połączenia
   * @param keyStore         - obiekt z keyStorem
   * @param keyStorePassword - hasło do keyStore
   * @param trustStore  - obiekt z trustStore
   * @param trustStorePassword     - hasło do trustStore
   * @param resourceType - typ managera do rejestracji
   * @param resourceName - nazwa zasobu
   * @param logger       - obiekt do rejestracji logów
   * @param protocol     - protokół komunikacyjny
   * @param clientVersion - wersja klienta
   * @param timeout       - czas oczekiwania na odpowiedź serwera
   * @param remoteName   - nazwa klienta, która ma być zarejestrowana przez serwer
   * @param autoReconnect - czy ma być wykonywane wznawianie połaczeń
   * @param json - czy pakiety mają być przesyłane w formacie JSON
   */
  RemoteResource(String host, int port, byte[] keyStore, String keyStorePassword,
                 byte[] trustStore, String trustStorePassword, String resourceType, String resourceName,
                 final AppLogger logger, CommunicationProtocol protocol,
                 AppVersion clientVersion, int timeout, String remoteName, boolean autoReconnect,
                 boolean json) throws IOException, KeyManagementException,
          KeyStoreException, NoSuchAlgorithmException, UnrecoverableKeyException,
          CertificateException, TCoreException {
    super();

    this.remoteName = remoteName;
    this.keyStorePassword = keyStorePassword;
    this.trustStorePassword = trustStorePassword;

    KeyManagerFactory keyManagerFactory = KeyManagerFactory.getInstance("SunX509");
    KeyStore sslKeyStore = KeyStore.getInstance("PKCS12");

    sslKeyStore.load(new ByteArrayInputStream(keyStore), this.keyStorePassword.toCharArray());

    keyManagerFactory.init(sslKeyStore, this.keyStorePassword.toCharArray());

    TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance("SunX509");
    KeyStore sslTrustStore = KeyStore.getInstance("JKS");

    sslTrustStore.load(new ByteArrayInputStream(trustStore), this.trustStorePassword.toCharArray());

    trustManagerFactory.init(sslTrustStore);

    sslContext = SSLContext.getInstance("TLS");
    sslContext.init(keyManagerFactory.getKeyManagers(), trustManagerFactory.getTrustManagers(), null);
    socketFactory = sslContext.getSocketFactory();

    useSsl = true;
    open(host, port, resourceType, resourceName, logger, protocol, clientVersion,
            timeout, autoReconnect, false, "", json);
  }


  /** 
   * Metoda realizująca przekazane jako parametr zadanie na zdalnym serwerze
   * 
   * @param struct - DataRow z żądaniem do wykonania przez zdalny serwer
   * @return - obiekt TCoreUdrResult z wynikiem działania serwera
   * @throws TCoreException  
   */
  @Override
  public TCoreUdrResult execute(DataRow struct) throws TCoreException {

    Packet responseParam;
    try {

      if (connection == null) {
        throw new TCoreException("Brak połączenia z serwerem");
      }

      String key = sendData(struct);

      while (true) {
        responseParam = connection.receiveStruct(key);
        if (PacketHelper.getPacketType(responseParam.getHeader())
          == PacketType.Message) {
          // Wywołanie handlera odpowiedzi
          if (messageHandler != null) {
            messageHandler.handleMessage(PacketHelper.readMessage(
              responseParam.getData()), new ExecuteMessageHandler(this, key));
          }

        } else {
          break;
        }
      }

      if (PacketHelper.getPacketType(responseParam.getHeader())
        == PacketType.IteratorResponse) {
        return new RemoteResult(this,
          PacketHelper.createRecordIterator(responseParam.getData(), key,
            connection.createIterator()));

      } else {

        if (PacketHelper.getPacketType(responseParam.getHeader())
          == PacketType.Response) {
          return new RemoteResult(this, responseParam.getData());
        }

        if (PacketHelper.getPacketType(responseParam.getHeader())
          == PacketType.Result) {

          Boolean result = PacketHelper.getResult(responseParam.getData());
          String description = PacketHelper.getDescription(responseParam.getData());

          if (!result) {
            throw new TCoreException("Błąd podczas wykonywania zadania przez zasób serwera, "
              + "odpowiedź serwera: " + description);
          }

          throw new TCoreException("Brak zwrotnych danych z zasobu serwera");
        }
      }

      throw new TCoreException("Nieprawidłowa odpowiedź serwera, opis pakietu: "
        + responseParam.getHeader()
        + " [zamiast: " + PacketType.Result + " lub "
        + PacketType.Response + "]");

    } catch (ChannelException e) {
      throw new TCoreException(e.getMessage());
    } catch (DbException e) {
      throw new TCoreException(e.getMessage());
    } catch ( Exception e ) {
      throw new TCoreException( e.getMessage() );
    }
  }
  
  /**
   * Metoda realizująca przekazane jako parametr zadanie na zdalnym serwerze
   *
   * @param struct - DataRow z żądaniem do wykonania przez zdalny serwer
   * @return - obiekt DataRow z wynikiem działania serwera
   * @throws TCoreException
   */
  @Override
  public DataRow call(DataRow struct) throws TCoreException {

    try {
      if (connection == null) {
        throw new TCoreException("Brak połączenia z serwerem");
      }

      String key = sendData(struct);

      return readResponse(key);
    } catch (ChannelException e) {
      throw new TCoreException(e.getMessage(), e);
    } catch (DbException e) {
      throw new TCoreException(e.getMessage(), e);
    } catch ( Exception e ) {
      throw new TCoreException( e.getMessage(), e );
    }
  }

  private DataRow readResponse( String key ) throws TCoreException {
    if (connection == null) {
      throw new TCoreException("Brak połączenia z serwerem");
    }

    Packet responseParam;
    while (true) {
      responseParam = connection.receiveStruct(key);
      if (PacketHelper.getPacketType(responseParam.getHeader())
          == PacketType.Message) {
        // Wywołanie handlera odpowiedzi
        if (messageHandler != null) {
          messageHandler.handleMessage(PacketHelper.readMessage(
              responseParam.getData()), new ResponseMessageHandler(this, key));
        }

      } else {
        break;
      }
    }

    if (PacketHelper.getPacketType(responseParam.getHeader())
        == PacketType.Response) {
      return responseParam.getData();
    }

    if (PacketHelper.getPacketType(responseParam.getHeader())
        == PacketType.Result) {

      Boolean result = PacketHelper.getResult(responseParam.getData());
      String description = PacketHelper
          .getDescription(responseParam.getData());

      if (!result) {
        throw new TCoreException("Błąd podczas wykonywania zadania przez zasób serwera, "
            + "odpowiedź serwera: " + description);
      }

      throw new TCoreException("Brak zwrotnych danych z zasobu serwera");
    }

    throw new TCoreException("Nieprawidłowa odpowiedź serwera, opis pakietu: "
        + responseParam.getHeader()
        + " [zamiast: " + PacketType.Result + " lub "
        + PacketType.Response + "]");

  }

  private String sendData(DataRow struct) throws TCoreException {
    if (connection == null) {
      throw new TCoreException("Brak połączenia z serwerem");
    }

    String key = PacketHelper
      .getTypeName(PacketType.UdrData);

    return connection.sendStruct(key, struct);
  }

  /** 
   * Metoda realizuje odblokowanie połączenia pomiedzy klientem a serwerem 
   * 
   * @throws TCoreException 
   */
  @Override
  public void release() throws TCoreException {
    try {

      if (reconnector != null) {
        this.reconnector.stopTask();
      }

      DataRow request = PacketHelper.createReleaseRequest();
      String key = PacketHelper
        .getTypeName(PacketType.ReleaseResource);
      Packet responseParam = connection.sendAndReceive(key, request);

      if (PacketHelper.getPacketType(responseParam.getHeader())
        == PacketType.ReleaseResource) {

        Boolean result = PacketHelper.getResult(responseParam.getData());
        String description = PacketHelper.getDescription(responseParam.getData());

        if (!result) {
          throw new TCoreException("Błąd odblokowania zasobu, odpowiedź serwera: "
            + description);
        }
      } else {
        throw new TCoreException("Nieprawidłowa odpowiedź serwera, opis pakietu: "
          + responseParam.getHeader()
          + " [zamiast: " + PacketType.ReleaseResource + "]");
      }
    }
    catch (ChannelException e) {
      throw new TCoreException(e.getMessage());
    }
    catch (DbException e) {
      throw new TCoreException(e.getMessage());
    }
    catch ( Exception e ) {
      throw new TCoreException( e.getMessage() );
    }
  }

  /** 
   * Metoda realizuje zamknięcie połączenia
   */
  @Override
  public void close() {
    try {
      DataRow request = PacketHelper.createCloseRequest();
      String key = PacketHelper
        .getTypeName(PacketType.CloseConnection);

      if (connection != null) {
        connection.sendStructOnly(key, request);
      }

      Thread.sleep(500);
    }
    catch (ChannelException e) {
    }
    catch (InterruptedException e) {
    }

    if (connection != null) {
      connection.close();
    }
  }

  /* 
   * @see IRemoteResource#isConnected()
   */
  @Override
  public boolean isConnected() {
    return ready == false || connection == null ? false : !connection.isTimedOut();
  }

  /** 
   * Metoda realizuje przypisanie obiektu obsługującego zdarzenia modyfikujące połączenie
   * 
   * @param listener - obiekt obsługujący zdażenia
   */
  @Override
  public void setListener(ConnectionEventListener listener) {
    this.listener = listener;
    if (this.connection != null) {
      this.connection.setListener(new ConnectionListener(this, listener));
    }
    if (this.ready == false) {
      listener.connectionLost();
    }
  }

  /** 
   * Realizuje nawiązanie połączenia
   * 
   * @param cyclicReconnection - czy wykonywana jest cykliczna próba połączenia z istniejącą wcześniej nazwą
   * @throws TCoreException 
   */
  void connect(boolean cyclicReconnection) throws TCoreException {
    
    RemoteClientConnection _connection = null;
    
    try {
      this.ready = false;

      Socket clientSocket = createSocket();

      if (remoteName == null) {
        if (silent) {
          _connection  = new RemoteClientConnection(clientSocket, logger, protocol, false,
            timeout, compress, json, silent);
        } else {
          _connection = new RemoteClientConnection(clientSocket, logger, protocol,
            false, timeout, compress, json);
        }
      } else {
        _connection = new RemoteClientConnection(clientSocket, logger, protocol, false,
          timeout, remoteName, compress, json);
      }

      connectThread = new Thread(_connection, resourceName + ", TRunRemoteClientConnection");
      connectThread.setDaemon(true);
      connectThread.start();

      try {
        Thread.sleep(500);
      } catch (InterruptedException e) {
      }

      DataRow request = PacketHelper.createRegisterRequest(resourceType, resourceName, timeout, clientVersion, userName);
      Packet responseParam = 
          _connection.sendAndReceive(PacketHelper.getTypeName(PacketType.RegisterResource), request);

      if (PacketHelper.getPacketType(responseParam.getHeader())
        == PacketType.RegisterResource) {
        Boolean result = PacketHelper.getResult(responseParam.getData());
        String description = PacketHelper
          .getDescription(responseParam.getData());

        serverVersion = readServerVersion(responseParam.getData());

        if (!result) {
          throw new TCoreException("Błąd rejestracji zasobu, odpowiedź serwera: "
            + description);
        }
      } else {
        throw new TCoreException("Nieprawidłowa odpowiedź serwera, opis pakietu: "
          + responseParam.getHeader()
          + " [zamiast: " + PacketType.RegisterResource + "]");
      }

    } catch (IOException e) {
      if ( _connection != null ) {
        _connection.close();
      }
      throw new TCoreException("Błąd tworzenia zasobu zdalnego", e);
    } catch (ChannelException e) {
      if ( _connection != null ) {
        _connection.close();
      }
      throw new TCoreException("Błąd tworzenia zasobu zdalnego", e);
    } catch (DbException e) {
      if ( _connection != null ) {
        _connection.close();
      }
      throw new TCoreException("Błąd tworzenia zasobu zdalnego", e);
    } catch ( Exception e ) {
      if ( _connection != null ) {
        _connection.close();
      }
      throw new TCoreException("Błąd tworzenia zasobu zdalnego", e);
    }
    
    connection = _connection;
    this.ready = true;
  }

  private Socket createSocket() throws IOException {
    if (this.logger != null && this.silent == false) {
      logger.log(Level.INFO,
      "Probuję nawiązać połączenie z serwerem o adresie " + this.host +
      ":" + this.port);
    }

    if (this.useSsl) {
      SSLSocket socket = (SSLSocket) socketFactory.createSocket(this.host, this.port);
      // Sprawdzenie, czy certyfikat serwera wystawiono dla nazwy hosta
      SSLParameters parameters = socket.getSSLParameters();
      parameters.setEndpointIdentificationAlgorithm("HTTPS");
      socket.setSSLParameters(parameters);
      return socket;
    }

    Socket socket = new Socket();
    socket.connect(new InetSocketAddress(this.host, this.port), this.timeout);
    return socket;
  }

  private AppVersion readServerVersion(DataRow dRow) throws DbException {
    final String serverAppVersion = "ServerAppVersion";
    if (dRow.hasColumn(serverAppVersion)
        && dRow.getValue(serverAppVersion) instanceof DataRow) {
      DataRow version = dRow.getRow(serverAppVersion);
      return AppVersions.create(version);
    } else {
      return AppVersions.create();
    }
  }

  @Override
  public AppVersion getServerVersion() {
    return serverVersion;
  }
}
