/*
 * Serves one remote client socket: it sets up the packet channel and then runs a loop that both
 * reads and writes. The loop keeps at most one PacketReader thread alive, sends queued packets
 * oldest first, and pings the client when it has been idle too long. Reader threads call back into
 * handlers that register, lock and release a resource, start worker threads for requests and page
 * iterator results. None of these handlers writes to the socket; each one appends to the outgoing
 * queue that run drains. The queue, the response, feedback and iterator lists, and several flags
 * are reached through synchronized methods.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.security.Principal;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.zip.DeflaterOutputStream;

import javax.net.ssl.SSLSocket;
import javax.security.auth.x500.X500Principal;

class RemoteConnection implements ConnectionHandler {
	
	/**
	 * Consecutive failed reads, raised and reset by PacketReader threads; once it is above 3 the
	 * run loop starts no more readers.
	 */
	private volatile int errorCount;
	private volatile boolean initialized;
	private CommunicationProtocol settings;
	private InputStream inputStream;
	private OutputStream outputStream;
	private Socket socket;
	private boolean compressed;
	private boolean jsonFormat;
	/**
	 * Set from outside through markLimitExceeded; while true, registration is refused with a reply
	 * that closes the connection after sending.
	 */
	private boolean limitExceeded;
	ResourceHandle resource;
	private ResourceListener listener;
	/**
	 * Lock token this client holds; it is handed back by releaseResource or by closeConnection.
	 */
	ResourceLock resourceLock;
	/**
	 * True while a reader thread is running, so that run never starts a second reader.
	 */
	private boolean waitingForPacket;
	private boolean stopServerRequested;
	private boolean finished;
	/**
	 * Untyped lists; feedbackMessages and responses hold Packet objects, looked up by id ignoring
	 * case.
	 */
	private ArrayList feedbackMessages;
	private ArrayList iterators;
	private ArrayList responses;
	boolean debug;
	/**
	 * PendingPacket objects in arrival order; any thread adds to it, and only run removes from it.
	 */
	private ArrayList outgoingQueue;
	/**
	 * Receives only the packets not marked fire-and-forget, once they have been sent.
	 */
	private ArrayList sentPackets;
	/**
	 * Start of the current idle window; reset on each handled packet and whenever a ping is sent.
	 */
	private long lastPacketTime;
	private long startTime;
	private String resourceName;
	private String resourceDescription;
	private boolean pingSent;
	/**
	 * True after the listener has been told the connection is lost, so it is told only once until
	 * packets arrive again.
	 */
	private boolean suspended;
	ResourceProvider resourceProvider;
	String remoteAddress;
	private Integer port;
	private String expectedCertificate;
	private boolean autoDetectFormat;
	private String encryptionKey;
	AppLogger logger;
	PacketChannel packetChannel;
	private boolean closed;
	private AppVersion serverVersion;
	private int iteratorPageSize;
	
	/**
	 * Defaults are set first and then overridden by the arguments; the channel itself is built
	 * later in run. JSON turns compression off, a non-positive page size keeps the default of 100,
	 * and remoteAddress becomes "host:port", which prefixes the log lines.
	 */
	RemoteConnection(Socket socket, AppLogger logger, ResourceProvider resourceProvider, CommunicationProtocol settings, AppVersion appVersion, boolean compressed, int iteratorPageSize, boolean jsonFormat, String expectedCertificate, boolean autoDetectFormat, String encryptionKey) {
		this.errorCount = 0;
		this.waitingForPacket = false;
		this.stopServerRequested = false;
		this.initialized = false;
		this.settings = null;
		this.iteratorPageSize = 100;
		this.remoteAddress = "";
		this.inputStream = null;
		this.outputStream = null;
		this.socket = null;
		this.compressed = false;
		this.jsonFormat = false;
		this.limitExceeded = false;
		this.resource = null;
		this.resourceProvider = null;
		this.listener = null;
		this.resourceLock = null;
		this.packetChannel = null;
		this.autoDetectFormat = autoDetectFormat;
		this.encryptionKey = "";
		this.finished = false;
		this.feedbackMessages = new ArrayList();
		this.iterators = new ArrayList();
		this.responses = new ArrayList();
		this.debug = false;
		this.serverVersion = null;
		this.outgoingQueue = new ArrayList();
		this.sentPackets = new ArrayList();
		this.lastPacketTime = 0L;
		this.startTime = 0L;
		this.resourceName = "";
		this.resourceDescription = "";
		this.pingSent = false;
		this.suspended = false;
		
        this.expectedCertificate = "";
        this.closed = false;
        this.resourceProvider = resourceProvider;
        this.compressed = compressed;
        this.jsonFormat = jsonFormat;
        if (this.jsonFormat) {
            this.compressed = false;
        }
        if (iteratorPageSize > 0) {
            this.iteratorPageSize = iteratorPageSize;
        }
        this.serverVersion = appVersion;
        this.remoteAddress = socket.getInetAddress().getHostAddress();
        this.port = socket.getPort();
        this.remoteAddress = this.remoteAddress + ":" + this.port.toString();
        this.socket = socket;
        this.settings = settings;
        this.logger = logger;
        this.expectedCertificate = expectedCertificate;
        if (this.socket instanceof SSLSocket) {
            this.logger.log(Level.INFO, "[" + this.remoteAddress + "][TRunRemoteConnection:<init>] " + "Polaczyl sie klient zdalny SSL");
        }
        else {
            this.logger.log(Level.INFO, "[" + this.remoteAddress + "][TRunRemoteConnection:<init>] " + "Polaczyl sie klient zdalny");
        }
        this.encryptionKey = encryptionKey;
	}
	
	/**
	 * Completes the TLS handshake before any stream is used, with the read timeout set to the
	 * current timeout, which is still 60000 ms at this point. Any failure, including a certificate
	 * mismatch, closes the socket and is rethrown as IOException; run then closes the connection.
	 */
	private void initSsl() throws IOException {
        SSLSocket sslSocket = null;
        try {
            sslSocket = (SSLSocket)this.socket;
            sslSocket.setSoTimeout((int)this.timeout);
            sslSocket.startHandshake();
            Principal peerPrincipal = sslSocket.getSession().getPeerPrincipal();
            if (peerPrincipal instanceof X500Principal) {
                String certificate = ((X500Principal)peerPrincipal).getName();
                String hostAddress = sslSocket.getInetAddress().getHostAddress();
                String clientAddress = hostAddress + ":" + Integer.toString(sslSocket.getPort());
                this.logger.log(Level.INFO, "[TRunRemoteConnection.initSsl] Po\u0142\u0105czy\u0142 si\u0119 klient: " + clientAddress + ", Certyfikat: " + certificate);
                // An empty expectedCertificate accepts any name, and a peer principal that is not
                // an X500Principal skips the check entirely.
                if (this.expectedCertificate.length() > 0 && !certificate.equals(this.expectedCertificate)) {
                	this.logger.log(Level.INFO, "[TRunRemoteConnection.initSsl] Klient o certyfikacie: " + certificate + " nie zosta\u0142 zaakceptowany");
                    throw new Exception("[TRunRemoteConnection.initSsl] Klient o certyfikacie: " + certificate + " nie zosta\u0142 zaakceptowany");
                }
            }
        }
        catch (Throwable t) {
        	this.logger.log(Level.INFO, "[TRunRemoteConnection.initSsl] B\u0142\u0105d podczas oczekiwania na po\u0142\u0105czenie", t);
            if (sslSocket != null) {
                sslSocket.close();
            }
            throw new IOException("[TRunRemoteConnection.initSsl] B\u0142\u0105d podczas oczekiwania na po\u0142\u0105czenie", t);
        }
    }
	
	/**
	 * Builds the packet channel from three choices: an encryption key or none, compression or
	 * none, and JSON or XML. Format detection runs first because it may override the flags set in
	 * the constructor. Only the output stream is wrapped in a deflate stream. The channel is then
	 * configured, and the idle timer and start time begin here.
	 */
	private void initChannel(boolean autoDetectFormat, String encryptionKey) throws IOException, ChannelException {
        if (this.socket instanceof SSLSocket) {
            this.initSsl();
        }
        this.outputStream = this.socket.getOutputStream();
        if (autoDetectFormat) {
            this.inputStream = new FormatDetectingInputStream(this, this.socket.getInputStream());
            final DataFormat detectFormat = ((FormatDetectingInputStream)this.inputStream).detectFormat();
            // A null result keeps the format and compression chosen in the constructor; XML
            // changes only jsonFormat and leaves the compression flag as it was.
            if (detectFormat != null) {
                if (detectFormat == DataFormat.Json) {
                    this.compressed = false;
                    this.jsonFormat = true;
                    this.logger.log(Level.INFO, "[" + this.remoteAddress + "][TRunRemoteConnection:<init>] " + "Wykryty format JSON");
                }
                else if (detectFormat == DataFormat.Xml) {
                    this.jsonFormat = false;
                    this.logger.log(Level.INFO, "[" + this.remoteAddress + "][TRunRemoteConnection:<init>] " + "Wykryty format XML");
                }
            }
        }
        else {
            this.inputStream = this.socket.getInputStream();
        }
        if (encryptionKey != null && encryptionKey.length() > 0) {
            if (this.compressed) {
                // The true argument turns on sync flushing, so a flush sends all compressed bytes
                // written so far instead of holding them in the deflater.
                final DeflaterOutputStream deflaterOutputStream = new DeflaterOutputStream(this.outputStream, true);
                if (this.jsonFormat) {
                    this.packetChannel = PacketChannelFactory.createJsonChannelWithKey(this.inputStream, deflaterOutputStream, encryptionKey);
                }
                else {
                    this.packetChannel = PacketChannelFactory.createCompressedChannelWithKey(this.inputStream, deflaterOutputStream, encryptionKey);
                }
            }
            else if (this.jsonFormat) {
                this.packetChannel = PacketChannelFactory.createJsonChannelWithKey(this.inputStream, this.outputStream, encryptionKey);
            }
            else {
                this.packetChannel = PacketChannelFactory.createPlainChannelWithKey(this.inputStream, this.outputStream, encryptionKey);
            }
        }
        else if (this.compressed) {
            final DeflaterOutputStream deflaterOutputStream = new DeflaterOutputStream(this.outputStream, true);
            if (this.jsonFormat) {
                this.packetChannel = PacketChannelFactory.createJsonChannel(this.inputStream, deflaterOutputStream, true);
            }
            else {
                this.packetChannel = PacketChannelFactory.createCompressedChannel(this.inputStream, deflaterOutputStream);
            }
        }
        else if (this.jsonFormat) {
            this.packetChannel = PacketChannelFactory.createJsonChannel(this.inputStream, this.outputStream, false);
        }
        else {
            this.packetChannel = PacketChannelFactory.createPlainChannel(this.inputStream, this.outputStream);
        }
        this.packetChannel.configure(this.settings);
        this.lastPacketTime = System.currentTimeMillis();
        this.startTime = this.lastPacketTime;
        // Set only after every step has succeeded; any exception leaves it false.
        this.initialized = true;
    }
	
	/**
	 * Builds a one-line diagnostic summary of this connection, with the start time and last-packet
	 * time formatted through DateUtil.
	 */
	String getStatusText() {
        String status = "";
        status = status + "[" + this.remoteAddress + "] ";
        status = status + " Zasob=" + this.resourceName + " ";
        status = status + " Opis=" + this.resourceDescription + " ";
        status = status + " Timeout=" + this.timeout + "ms. ";
        status = status + " StartTime=" + DateUtil.fromMillis(this.startTime).toDisplayString() + " ";
        status = status + " FinishThread=" + (this.isFinished() ? "Y" : "N") + " ";
        status = status + " StopServer=" + (this.isStopServerRequested() ? "Y" : "N") + " ";
        status = status + " LastPacketTime=" + DateUtil.fromMillis(this.lastPacketTime).toDisplayString() + " ";
        status = status + " IsWaitingForPacket=" + (this.isWaitingForPacket() ? "Y" : "N") + " ";
        return status;
    }

    /**
     * Milliseconds of idle time before a ping is sent; it is also the send limit, the TLS read
     * timeout and the wait for iterator replies. It starts at 60000 and is replaced by the
     * client's value when registration succeeds.
     */
    long timeout = 60000L;

    /**
     * Returns at once if the connection is already closed. markFinished runs first so that the run
     * loop stops on its next check. The lock is released and the output flushed before anything is
     * closed, so pending bytes can still be sent. The closed flag is set only after the streams,
     * socket and resource have been closed.
     */
    @Override
    public void closeConnection() {
        if (this.isClosed()) {
            return;
        }
        this.markFinished();
        try {
            if (this.resourceLock != null && this.resource != null) {
                this.resource.release(this.resourceLock);
            }
            if (this.outputStream != null) {
                this.outputStream.flush();
            }
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        catch (TokenException ex) {
            ex.printStackTrace();
        }
        try {
            if (this.inputStream != null) {
                this.inputStream.close();
            }
            if (this.outputStream != null) {
                this.outputStream.close();
            }
            this.socket.close();
            if (this.resource != null) {
                this.resource.close();
                this.resource = null;
            }
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        this.markClosed();
        this.logger.log(Level.INFO, "[" + this.remoteAddress + "][TRunRemoteConnection:closeConnection] " + "Zamknieto polaczenie z klientem zdalnym");
    }

    @Override
    public void markLimitExceeded() {
        this.limitExceeded = true;
    }

    @Override
    public void setListener(final ResourceListener listener) {
        this.listener = listener;
    }

    private synchronized void markClosed() {
        this.closed = true;
    }

    @Override
    public synchronized boolean isClosed() {
        return this.closed;
    }

    private synchronized boolean isWaitingForPacket() {
        return this.waitingForPacket;
    }

    synchronized void setWaitingForPacket(final boolean waitingForPacket) {
        this.waitingForPacket = waitingForPacket;
    }

    private synchronized boolean isStopServerRequested() {
        return this.stopServerRequested;
    }

    synchronized void setStopServerRequested(final boolean stopServerRequested) {
        this.stopServerRequested = stopServerRequested;
    }

    final void incrementErrorCount() {
        ++this.errorCount;
    }

    private int getErrorCount() {
        return this.errorCount;
    }

    final void resetErrorCount() {
        this.errorCount = 0;
    }

    /**
     * Builds the channel, then loops with a 10 ms pause until finished. Each pass may start a
     * reader, sends at most one queued packet, checks the idle timer, and handles close-after-send
     * and stop-server requests. If setup throws, closeConnection marks the connection finished, so
     * the loop body never runs.
     */
    @Override
    public void run() {
        try {
            this.initChannel(this.autoDetectFormat, this.encryptionKey);
        }
        catch (Throwable cause) {
        	logger.log(Level.INFO, "[TRunRemoteConnection:run] " + "Wystapil blad przy inicjacji kanalu komunikacji ", cause);
        	this.closeConnection();
        }
        this.resetPingState();
        while (!this.isFinished()) {
            try {
            	if (!this.isWaitingForPacket()) {
					PacketReader packetReader = new PacketReader(this);
					// With counts 0 to 3 a new reader starts. After a fourth failure in a row, the
					// listener is told the connection is lost, unless it was already told, and the
					// loop ends.
					if (this.getErrorCount() <= 3) {
						this.setWaitingForPacket(true);
						Thread readerThread = new Thread(packetReader, "PacketWaiting - RemoteResourcesServer");
						readerThread.setDaemon(true);
						readerThread.start();
					} else {
						if (this.listener != null && !this.suspended) {
							this.listener.onConnectionLost();
						}
						this.suspended = true;
						break;
					}
				}
                // One packet per pass, oldest first; if sending fails, the error is logged and the
                // packet is not queued again.
                final PendingPacket packet = this.dequeuePacket();
                if (packet != null) {
                    try {
                        this.packetChannel.send(packet.data, packet.packetDesc, packet.packetId, this.timeout);
                        if (!packet.fireAndForget) {
                            this.sentPackets.add(packet);
                        }
                    }
                    catch (ChannelException ex) {
                    	this.logError(ex);
                    }
                }
                // When the idle window has run out and no ping is pending, a ping is queued; it is
                // sent on a later pass.
                if (this.isTimedOut()) {
                    try {
                    	this.sendPingRequest();
                    }
                    catch (Exception ex) {}
                }
                // Checked after the send attempt, so a refusal reply has been written, or its
                // failure logged, before the connection closes.
                if (packet != null && packet.closeAfterSend) {
                	this.closeConnection();
                }
            }
            catch (RuntimeException ex) {
                ex.printStackTrace();
            }
            try {
                Thread.sleep(10L);
            }
            catch (InterruptedException cause) {
            	logger.log(Level.INFO, "[TRunRemoteConnection:run] " + "Wystapil blad przy wywolaniu funkcji Thread.sleep ", cause);
            }
            if (this.isStopServerRequested()) {
                new Thread(new StopServerTask(this), "StopServer").start();
                break;
            }
        }
        this.logger.log(Level.INFO, "[" + this.remoteAddress + "][TRunRemoteConnection:run] " + "Koniec dzialania watku polaczeniowego z klientem zdalnym");
    }

    /**
     * Accepts a stop request only while no resource is registered, and only from a client whose
     * address matches the local host address (ignoring case) or 127.0.0.1. On acceptance a success
     * reply is queued and true is returned, which PacketReader stores as the stop flag. A refusal
     * returns false and sends no reply.
     */
    boolean handleStopServer(final String packetId) {
    	logger.log(Level.INFO, "[TRunRemoteConnection:stopServer] " + "Dostalem zadanie zatrzymania serwera od klienta: [" + this.remoteAddress + "]");
        if (this.resource != null) {
        	logger.log(Level.INFO, "[TRunRemoteConnection:stopServer] " + "Zadanie zatrzymania serwera nie zostanie wykonane bo zasob jest juz zainicjowany");
            return false;
        }
        boolean isLocal = false;
        try {
            final String localAddress = InetAddress.getLocalHost().getHostAddress();
            final String clientAddress = this.socket.getInetAddress().getHostAddress();
            if (clientAddress.compareToIgnoreCase(localAddress) == 0 || clientAddress.equalsIgnoreCase("127.0.0.1")) {
                isLocal = true;
            }
        }
        catch (UnknownHostException cause) {
        	logger.log(Level.INFO, "[TRunRemoteConnection:stopServer] " + "Blad podczas odczytu lokalnego adresu", cause);
            return false;
        }
        if (!isLocal) {
            return false;
        }
        try {
        	this.sendResponse(PacketType.StopServer, true, "", packetId);
        }
        catch (ChannelException cause) {
        	logger.log(Level.INFO, "[" + this.remoteAddress + "][TRunRemoteConnection:stopServer] " + "B\u0142\u0105d podczas wysy\u0142ania odpowiedzi", cause);
        }
        return true;
    }

    /**
     * Handles the client's registration packet. It records the name and description, compares
     * versions, then gets the resource from the provider and initialises it. Each failure
     * (connection limit, unknown resource, init error) leaves resource null and queues a refusal
     * that closes the connection after sending. On success the client's timeout replaces the
     * current one, and a confirmation is queued.
     */
    void registerResource(final DataRow dataRow, final String packetId) throws DbException {
    	logger.log(Level.INFO, "[" + this.remoteAddress + "][TRunRemoteConnection:registerResource] " + "Dostalem zadanie rejestracji zasobu");
        final String name = PacketHelper.getResourceName(dataRow);
        this.resourceName = name;
        this.resourceDescription = PacketHelper.getResourceDescription(dataRow);
        final String parameter = PacketHelper.getResourceParameter(dataRow);
        final AppVersion clientVersion = PacketHelper.getClientVersion(dataRow);
        // A missing client version skips the comparison; a different version only logs a warning
        // and does not block registration.
        if (clientVersion != null) {
        	logger.log(Level.INFO, "[" + this.remoteAddress + "][TRunRemoteConnection:registerResource] " + "Wersja klienta: " + clientVersion.format());
        	logger.log(Level.INFO, "[" + this.remoteAddress + "][TRunRemoteConnection:registerResource] " + "Wersja serwera: " + this.serverVersion.format());
            if (this.serverVersion.compareVersion(clientVersion) != 0) {
            	logger.log(Level.INFO, "[" + this.remoteAddress + "][TRunRemoteConnection:registerResource] " + "Ostrzezenie: Wersja klienta i serwera sa rozne. Moze wystapic niezgodnosc formatow komunikacji");
            }
        }
        // Read here but applied only once the resource is ready.
        final int timeoutMs = PacketHelper.getTimeout(dataRow);
        if (this.limitExceeded) {
            this.resource = null;
            this.sendRegisterResponse(false, "Nie udalo sie zarejestrowac zasobu. Przekroczony limit jednoczesnych polaczen", packetId);
        	logger.log(Level.INFO, "[" + this.remoteAddress + "][TRunRemoteConnection:registerResource] " + "Wyslalem odmowe rejestracji zasobu, " + "Przekroczony limit jednoczesnych polaczen");
        }
        else {
            try {
                this.resource = this.resourceProvider.getResource(name, parameter);
            }
            catch (ResourceException ex) {
                this.resource = null;
                this.sendRegisterResponse(false, "Nie udalo sie zarejestrowac zasobu. Brak zasobu: " + name + " / " + parameter, packetId);
                logger.log(Level.INFO, "[" + this.remoteAddress + "][TRunRemoteConnection:registerResource] " + "Wyslalem odmowe rejestracji zasobu, brak zasobu: " + name + " [" + this.remoteAddress + "]");
            }
        }
        try {
            if (this.resource != null) {
                this.resource.init("[" + this.remoteAddress + "]");
            }
        }
        catch (Exception ex) {
            this.sendRegisterResponse(false, "Nie udalo sie zarejestrowac zasobu. Blad inicjacji zasobu: " + name + " / " + parameter, packetId + ", " + "komunikat: " + ex.getMessage());
            this.resource.close();
            this.resource = null;
            logger.log(Level.SEVERE, "[" + this.remoteAddress + "][TRunRemoteConnection:registerResource] " + "Wyslalem odmowe rejestracji zasobu, blad inicjacji zasobu: " + name + " [" + this.remoteAddress + "], komunikat: " + ex.getMessage());
        }
        if (this.resource != null) {
            this.timeout = timeoutMs;
            this.sendRegisterResponse(true, "", packetId);
            final String format = String.format("%s Wyslalem potwierdzenie rejestracji zasobu [%s] timeout [%s] ms.", "[TRunRemoteConnection:registerResource]", this.remoteAddress, String.valueOf(timeoutMs));
            logger.log(Level.INFO, "[" + this.remoteAddress + "] " + format);
        }
    }

    /**
     * Takes the resource lock for this client and answers with a LockResource result. It is
     * refused when no resource is registered or when isLocked reports the resource taken; after a
     * TokenException the reply carries that exception's message.
     */
    void lockResource(final String packetId) {
        logger.log(Level.INFO, "[" + this.remoteAddress + "][TRunRemoteConnection:lockResource] " + "Rezerwacja zasobu");
        if (this.resource == null) {
            this.sendResponse(PacketType.LockResource, false, "Zasob po stronie serwera nie zostal jeszcze zainicjowany", packetId);
            return;
        }
        String message = "";
        boolean locked = false;
        try {
            if (this.resource.isLocked()) {
                locked = false;
                message = "Zasob jest juz zajety przez innego klienta. Nie mozna go teraz przydzielic biezacemu. Sprobuj pozniej";
            }
            else {
                // The token is kept so that releaseResource and closeConnection can hand it back.
                this.resourceLock = this.resource.lock();
                locked = true;
            }
        }
        catch (TokenException ex) {
            message = ex.getMessage();
        }
        if (locked) {
            this.sendResponse(PacketType.LockResource, true, "", packetId);
        }
        else {
            this.sendResponse(PacketType.LockResource, false, message, packetId);
        }
    }

    /**
     * Releases this client's lock if it holds one, and reports success even when no lock was held.
     * The stored token is cleared only after a successful release, so after a TokenException it
     * remains for closeConnection to release.
     */
    final void releaseResource(final String packetId) {
        logger.log(Level.INFO, "[" + this.remoteAddress + "][TRunRemoteConnection:releaseResource] " + "Zwolnienie zasobu");
        if (this.resource == null) {
            this.sendResponse(PacketType.ReleaseResource, false, "Zasob po stronie serwera nie zostal jeszcze zainicjowany", packetId);
            return;
        }
        String message = "";
        boolean released = false;
        try {
            if (this.resourceLock != null) {
                this.resource.release(this.resourceLock);
            }
            released = true;
            this.resourceLock = null;
        }
        catch (TokenException ex) {
            message = ex.getMessage();
        }
        if (released) {
            this.sendResponse(PacketType.ReleaseResource, true, "", packetId);
        }
        else {
            this.sendResponse(PacketType.ReleaseResource, false, message, packetId);
        }
    }

    /**
     * Runs the request in a UdrTask on a new thread, so the reader thread returns and the loop can
     * keep reading. Without a resource it queues a Result failure instead.
     */
    final void handleUdrData(final DataRow dataRow, final String packetId) {
        if (this.resource == null) {
            this.sendResponse(PacketType.Result, false, "Zasob po stronie serwera nie zosta\u0142 jeszcze zainicjowany", packetId);
            return;
        }
        final UdrTask udrTask = new UdrTask(this, dataRow, packetId);
        new Thread(udrTask, "UdrDataForResource").start();
    }

    /**
     * Like handleUdrData, but the task gets an iterator built from the packet together with a
     * NextIteratorFetcher. Through that fetcher, further data is requested from the client over
     * this connection while the task's thread waits.
     */
    final void handleIteratorData(final DataRow dataRow, final String packetId) {
        if (this.resource == null) {
            this.sendResponse(PacketType.Result, false, "Zasob po stronie serwera nie zosta\u0142 jeszcze zainicjowany", packetId);
            return;
        }
        final UdrTask udrTask = new UdrTask(this, PacketHelper.createIterator(dataRow, packetId, new NextIteratorFetcher(this)), packetId);
        new Thread(udrTask, "UdrIteratorForResource").start();
    }

    /**
     * Queues a result row with the success flag and message, fire-and-forget, under the packet id
     * of the request.
     */
    void sendResponse(final PacketType packetType, final boolean success, final String message, final String packetId) {
        final DataRow result = PacketHelper.createResult(success, message);
        this.enqueuePacket(PacketHelper.getTypeName(packetType), result, true, packetId);
    }

    /**
     * The reply carries the server version as a map. A refusal is queued with closeAfterSend, so
     * run closes the connection right after writing it; a success keeps the connection open.
     */
    private void sendRegisterResponse(final boolean success, final String value, final String packetId) {
        final EmptyDataRow emptyDataRow = new EmptyDataRow();
        emptyDataRow.put("IsSuccess", new Boolean(success));
        emptyDataRow.put("Message", value);
        emptyDataRow.put("ServerAppVersion", this.serverVersion.toMap());
        if (!success) {
            this.enqueuePacketWithFlag(PacketHelper.getTypeName(PacketType.RegisterResource), emptyDataRow, true, packetId, true);
        }
        else {
            this.enqueuePacket(PacketHelper.getTypeName(PacketType.RegisterResource), emptyDataRow, true, packetId);
        }
    }

    /**
     * Marks a ping as pending and restarts the idle window, so the client gets one more full
     * timeout to answer before isTimedOut treats it as lost.
     */
    private void sendPingRequest() {
        final DataRow request = PacketHelper.createPingRequest();
        this.pingSent = true;
        this.lastPacketTime = System.currentTimeMillis();
        this.enqueuePacket(PacketHelper.getTypeName(PacketType.PingRequest), request, true, "");
    }

    /**
     * Answers a client's PingRequest by echoing its Id in a PingResponse; if the Id cannot be
     * read, the echo is empty.
     */
    void handlePingResponse(final DataRow dataRow) {
        String id = "";
        try {
            id = dataRow.getString("Id");
        }
        catch (Exception ex) {}
        final DataRow response = PacketHelper.createPingResponse(id);
        this.enqueuePacket(PacketHelper.getTypeName(PacketType.PingResponse), response, true, "");
    }

    /**
     * Called by the reader after each handled packet and once by run after setup. It restarts the
     * idle window, clears the pending ping and, if the connection was suspended, tells the
     * listener it is back.
     */
    final void resetPingState() {
        this.lastPacketTime = System.currentTimeMillis();
        this.pingSent = false;
        if (this.suspended) {
            if (this.listener != null) {
                this.listener.onConnectionRestored();
            }
            this.suspended = false;
        }
    }

    /**
     * Returns true only when the idle window has passed timeout with no ping pending, which tells
     * run to send one. With the 60000 ms default and silence from time 0, a ping goes out at about
     * 61000 and starts a new window. If nothing arrives by about 121001, the listener is told
     * once, and false keeps being returned until a packet resets the state.
     */
    private boolean isTimedOut() {
        if (System.currentTimeMillis() - this.lastPacketTime > this.timeout) {
            // A ping was already sent and is still unanswered: the client is treated as lost
            if (this.pingSent) {
                if (this.listener != null && !this.suspended) {
                    this.listener.onConnectionLost();
                }
                this.suspended = true;
                return false;
            }
            return true;
        }
        else {
            return false;
        }
    }

    private synchronized void markFinished() {
        this.finished = true;
    }

    private synchronized boolean isFinished() {
        return this.finished;
    }

    /**
     * Stores a Message packet for later lookup by id through hasFeedback and removeFeedback.
     */
    void addFeedback(final Packet packet) {
        this.feedbackMessages.add(packet);
        System.out.println("Dostalem jakas informacje zwrotn\u0105");
    }

    /**
     * Scans from the newest entry, so when two responses share an id (compared ignoring case), the
     * later one is returned and removed and the older one stays. Throws ResponseException when
     * nothing matches; NextIteratorFetcher calls this only after hasResponse has found a match.
     */
    final synchronized DataRow takeResponse(final String id) throws ResponseException {
        for (int i = this.responses.size() - 1; i >= 0; --i) {
            if (((Packet)this.responses.get(i)).getId().compareToIgnoreCase(id) == 0) {
                final DataRow data = ((Packet)this.responses.get(i)).getData();
                this.responses.remove(i);
                return data;
            }
        }
        throw new ResponseException("Nie mozna bylo odczytac odpowiedzi otrzymanej od klienta");
    }

    /**
     * Called by the reader for IteratorResponse packets; hasResponse and takeResponse read what is
     * stored here.
     */
    synchronized void addResponse(final Packet packet) {
        this.responses.add(packet);
    }

    boolean isInitialized() {
        return this.initialized;
    }

    /**
     * Serves the client's request for the next page, using the value from
     * PacketHelper.getLastToken as the iterator id.
     */
    final void handleNextIterator(final DataRow dataRow, final String packetId) throws DbException {
        this.sendIteratorPage(packetId, PacketHelper.getLastToken(dataRow));
    }

    /**
     * Registers the iterator in the iterators list to get its id, then sends a page for that id
     * under the request's packet id.
     */
    void sendIteratorResponseFor(final RecordIterator recordIterator, final String packetId) {
        final Long iteratorId = this.getIteratorId(recordIterator);
        this.sendIteratorPage(packetId, iteratorId);
    }

    /**
     * Reads a page of iteratorPageSize records and queues it as an IteratorResponse. A DbException
     * is sent instead as an error row for the same iterator, so the request is still answered.
     */
    private void sendIteratorPage(final String packetId, final long iteratorId) {
        LineList page;
        try {
            page = this.openIterator(iteratorId, this.iteratorPageSize);
        }
        catch (DbException ex) {
            this.enqueuePacket(PacketHelper.getTypeName(PacketType.IteratorResponse), PacketHelper.createErrorRow(iteratorId, ex), true, packetId);
            return;
        }
        this.enqueuePacket(PacketHelper.getTypeName(PacketType.IteratorResponse), PacketHelper.createIteratorRow(iteratorId, this.iteratorPageSize, page), true, packetId);
    }

    /**
     * Synchronized, like getIteratorId, so that reader threads and task threads never read from
     * and register into the iterators list at the same time.
     */
    private synchronized LineList openIterator(final long iteratorId, final int pageSize) throws DbException {
        return PacketHelper.readRecords(this.iterators, iteratorId, pageSize, this.logger);
    }

    private synchronized Long getIteratorId(final RecordIterator recordIterator) {
        return PacketHelper.registerIterator(this.iterators, recordIterator);
    }

    final synchronized boolean hasFeedback(final String id) {
        for (int i = this.feedbackMessages.size() - 1; i >= 0; --i) {
            if (((Packet)this.feedbackMessages.get(i)).getId().compareToIgnoreCase(id) == 0) {
                return true;
            }
        }
        return false;
    }

    final synchronized boolean hasResponse(final String id) {
        for (int i = this.responses.size() - 1; i >= 0; --i) {
            if (((Packet)this.responses.get(i)).getId().compareToIgnoreCase(id) == 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Unlike takeResponse, this removes every entry with the id; walking from the end keeps the
     * remaining indexes valid after each removal.
     */
    final synchronized void removeFeedback(final String id) {
        for (int i = this.feedbackMessages.size() - 1; i >= 0; --i) {
            if (((Packet)this.feedbackMessages.get(i)).getId().compareToIgnoreCase(id) == 0) {
                this.feedbackMessages.remove(i);
            }
        }
    }

    private synchronized void logError(final ChannelException ex) {
    	logger.log(Level.SEVERE, "[" + this.remoteAddress + "] " + ex.getMessage(), ex);
    }

    /**
     * Any thread may call this; the packet waits until run dequeues it on a later pass. Every call
     * made in this class passes fireAndForget as true.
     */
    synchronized void enqueuePacket(final String typeName, final DataRow data, final boolean fireAndForget, final String packetId) {
        this.outgoingQueue.add(new PendingPacket(this, typeName, data, fireAndForget, packetId));
    }

    private synchronized void enqueuePacketWithFlag(final String typeName, final DataRow data, final boolean fireAndForget, final String packetId, final boolean closeAfterSend) {
        this.outgoingQueue.add(new PendingPacket(this, typeName, data, fireAndForget, packetId, closeAfterSend));
    }

    /**
     * Removes and returns the oldest queued packet, or returns null when the queue is empty.
     */
    private synchronized PendingPacket dequeuePacket() {
        if (this.outgoingQueue.size() == 0) {
            return null;
        }
        return (PendingPacket)this.outgoingQueue.remove(0);
    }
}
