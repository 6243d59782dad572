/*
 * Keeps one socket link to a remote server and carries request and response packets over a
 * PacketChannel. run is the sender loop: it drains sendQueue one packet per pass, keeps a
 * PacketReceiver thread alive, sends pings when idle and expires unanswered requests. Each
 * PacketReceiver reads one packet and routes it into responseQueue or answers it, while callers
 * block in receiveStruct polling that queue for their packet id. Queues, flags and lastError are
 * shared between these threads, mostly through synchronized methods on this object. run must be
 * running on its own thread, or queued packets are never sent and sendAndReceive or receiveStruct
 * cannot complete.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.zip.DeflaterOutputStream;

import javax.net.ssl.SSLSocket;

class RemoteClientConnection implements Runnable
{

    /**
     * Nonzero only while channel.send runs in run; zero means no send is in progress.
     */
    private long sendStartTime;
    /**
     * Nonzero only while a PacketReceiver is blocked in channel.receive.
     */
    private long receiveStartTime;
    int packetCount;
    /**
     * True while a PacketReceiver thread is live; run spawns one whenever it is false.
     */
    private boolean waiterStarted;
    /**
     * Source of packet ids "0", "1", "2" and so on, handed out by nextId.
     */
    private long idCounter;
    private AppLogger logger;
    /**
     * When true, the info logs in close, run and initConnection are skipped.
     */
    boolean quiet;
    private String remoteAddress;
    private Integer port;
    private boolean stopped;
    private InputStream inputStream;
    private OutputStream outputStream;
    private Socket socket;
    private boolean compressed;
    private boolean jsonFormat;
    PacketChannel channel;
    /**
     * In milliseconds; tracked requests expire 100 ms before it, and isTimedOut allows it plus
     * 60000 ms.
     */
    private long responseTimeout;
    /**
     * Idle period after which run sends a ping, and after which an unanswered ping marks the link
     * lost.
     */
    private long pingTimeout;
    private boolean sleepEnabled;
    /**
     * Pause between passes of run and between polls in receiveStruct.
     */
    int sleepMillis;
    /**
     * Passed to readRecords and echoed in each iterator reply.
     */
    private int windowSize;
    private long lastActivityTime;
    /**
     * FIFO of PendingPacket waiting for run to send them.
     */
    private ArrayList sendQueue;
    /**
     * Sent packets still awaiting a response; checkResponseTimeouts expires them.
     */
    private ArrayList sentPackets;
    /**
     * Received packets waiting for receiveStruct to claim them by id.
     */
    private ArrayList responseQueue;
    /**
     * The last send, receive or timeout failure; receiveStruct throws it. Enqueuing and
     * clearResponseQueue reset it.
     */
    private ChannelException lastError;
    /**
     * Records that iterator replies are read from.
     */
    private ArrayList resourceCache;
    private ConnectionListener listener;
    boolean debug;
    /**
     * True from sending a ping until any packet arrives.
     */
    private boolean pingPending;
    private boolean connectionLost;
    private boolean closed;

    public void close()
    {
        // Repeated calls do nothing once the streams are closed.
        if(closed)
            return;
        // The run loop sees this on its next check and ends.
        stop();
        try
        {
            // Flushes first so data still buffered, including deflated data, reaches the socket
            // before the streams close.
            outputStream.flush();
            inputStream.close();
            outputStream.close();
            socket.close();
        }
        catch(IOException ex)
        {
            ex.printStackTrace();
        }
        // Set even when closing threw, so close is not retried.
        closed = true;
        if(logger != null && !quiet)
            logger.log(Level.INFO, (new StringBuilder()).append("[TRunRemoteClientConnection:closeConnection] Zamkni\u0119to po\u0142\u0105czenie z serwerem ").append(remoteAddress).append("]").toString());
        return;
    }

    private synchronized void setSendStartTime(long time)
    {
        sendStartTime = time;
    }

    synchronized void setReceiveStartTime(long time)
    {
        receiveStartTime = time;
    }

    /**
     * With responseTimeout 30000, a send or receive is overdue after 90000 ms. The receive check
     * comes first and the send check second.
     */
    public synchronized boolean isTimedOut()
    {
        if(receiveStartTime != 0L && System.currentTimeMillis() - receiveStartTime > responseTimeout + 60000L)
            return true;
        return sendStartTime != 0L && System.currentTimeMillis() - sendStartTime > responseTimeout + 60000L;
    }

    private synchronized boolean isWaiterStarted()
    {
        return waiterStarted;
    }

    synchronized void setWaiterStarted(boolean isStarted)
    {
        waiterStarted = isStarted;
    }

    /**
     * Wraps the socket in a channel selected by compression and JSON flags and configures it with
     * the protocol. Unlike the other constructors, this one passes secretKey to the channel
     * factory and does not consult quiet.
     */
    RemoteClientConnection(Socket socket, AppLogger logger, CommunicationProtocol config, boolean connectionLost, int responseTimeout, String secretKey, boolean compress, boolean json)
        throws IOException, ChannelException
    {
        sendStartTime = 0L;
        receiveStartTime = 0L;
        packetCount = 0;
        waiterStarted = false;
        idCounter = 0L;
        quiet = false;
        remoteAddress = "";
        stopped = false;
        inputStream = null;
        outputStream = null;
        this.socket = null;
        compressed = false;
        jsonFormat = false;
        channel = null;
        this.responseTimeout = responseTimeout;
        pingTimeout = 60000L;
        sleepEnabled = true;
        sleepMillis = 10;
        windowSize = 100;
        lastActivityTime = 0L;
        sendQueue = new ArrayList();
        sentPackets = new ArrayList();
        responseQueue = new ArrayList();
        lastError = null;
        resourceCache = new ArrayList();
        listener = null;
        debug = false;
        pingPending = false;
        this.connectionLost = false;
        closed = false;
        this.socket = socket;
        setConnectionLost(connectionLost);
        outputStream = this.socket.getOutputStream();
        inputStream = this.socket.getInputStream();
        jsonFormat = json;
        // JSON disables compression: compress=true with json=true gives an uncompressed JSON
        // channel.
        compressed = compress && !json;
        if(compressed)
        {
            // Sync-flush mode makes each flush emit the compressed bytes instead of holding them
            // in the deflater.
            DeflaterOutputStream deflaterOutputStream = new DeflaterOutputStream(outputStream, true);
            if(jsonFormat)
                channel = PacketChannelFactory.createJsonChannelWithKey(inputStream, deflaterOutputStream, secretKey);
            else
                channel = PacketChannelFactory.createCompressedChannelWithKey(inputStream, deflaterOutputStream, secretKey);
        } else
        if(jsonFormat)
            channel = PacketChannelFactory.createJsonChannelWithKey(inputStream, outputStream, secretKey);
        else
            channel = PacketChannelFactory.createPlainChannelWithKey(inputStream, outputStream, secretKey);
        channel.configure(config);
        this.logger = logger;
        try
        {
            // A 500 ms pause after configuring the channel; an interrupt is only logged.
            Thread.sleep(500L);
        }
        catch(InterruptedException e)
        {
            if(this.logger != null)
                this.logger.log(Level.INFO, "[TRunRemoteClientConnection:<init>] Wyst\u0105pi\u0142 b\u0142\u0105d przy wywo\u0142aniu funckji Thread.sleep ", e);
        }
        remoteAddress = socket.getInetAddress().getHostAddress();
        port = socket.getPort();
        // Stored as "host:port" for log messages.
        remoteAddress = (new StringBuilder()).append(remoteAddress).append(":").append(port.toString()).toString();
        if(this.logger != null)
            this.logger.log(Level.INFO, (new StringBuilder()).append("[TRunRemoteConnection:<init>] Po\u0142\u0105czenie z serwerem o adresie IP ").append(remoteAddress).toString());
        lastActivityTime = System.currentTimeMillis();
    }

    /**
     * Shared setup for the constructors that do not take a key. Compression is enabled only on
     * non-SSL sockets and never with JSON; an SSL socket keeps compressed false whatever compress
     * says. The log line names SSL links separately, and responseTimeout is assigned last.
     */
    private void initConnection(Socket socket, AppLogger logger, CommunicationProtocol config, boolean connectionLost, int responseTimeout, boolean compress, boolean json)
        throws IOException, ChannelException
    {
        this.logger = logger;
        this.socket = socket;
        if(!(this.socket instanceof SSLSocket))
            compressed = compress;
        jsonFormat = json;
        if(jsonFormat)
            compressed = false;
        setConnectionLost(connectionLost);
        outputStream = this.socket.getOutputStream();
        inputStream = this.socket.getInputStream();
        if(compressed)
        {
            DeflaterOutputStream zipOutputStream = new DeflaterOutputStream(outputStream, true);
            if(jsonFormat)
                channel = PacketChannelFactory.createJsonChannel(inputStream, zipOutputStream, true);
            else
                channel = PacketChannelFactory.createCompressedChannel(inputStream, zipOutputStream);
        } else
        if(jsonFormat)
            channel = PacketChannelFactory.createJsonChannel(inputStream, outputStream, false);
        else
            channel = PacketChannelFactory.createPlainChannel(inputStream, outputStream);
        channel.configure(config);
        try
        {
            Thread.sleep(500L);
        }
        catch(InterruptedException e)
        {
            if(logger != null)
                this.logger.log(Level.INFO, "[TRunRemoteClientConnection:<init>] Wyst\u0105pi\u0142 b\u0142\u0105d przy wywo\u0142aniu funckji Thread.sleep ", e);
        }
        remoteAddress = socket.getInetAddress().getHostAddress();
        port = socket.getPort();
        remoteAddress = (new StringBuilder()).append(remoteAddress).append(":").append(port.toString()).toString();
        if(!(this.socket instanceof SSLSocket))
        {
            if(this.logger != null && !quiet)
                this.logger.log(Level.INFO, (new StringBuilder()).append("[TRunRemoteClientConnection:<init>] Po\u0142\u0105czenie z serwerem o adresie IP ").append(remoteAddress).toString());
        } else
        if(this.logger != null && !quiet)
            this.logger.log(Level.INFO, (new StringBuilder()).append("[TRunRemoteClientConnection:<init>] Po\u0142\u0105czenie SSL z serwerem o adresie IP ").append(remoteAddress).toString());
        lastActivityTime = System.currentTimeMillis();
        this.responseTimeout = responseTimeout;
    }

    /**
     * Resets every field before initConnection; the 60000 ms timeout is a default that
     * initConnection overwrites. quiet is set first so the connect log respects it.
     */
    RemoteClientConnection(Socket socket, AppLogger logger, CommunicationProtocol config, boolean connectionLost, int responseTimeout, boolean compress, boolean json, boolean quiet)
        throws IOException, ChannelException
    {
        sendStartTime = 0L;
        receiveStartTime = 0L;
        packetCount = 0;
        waiterStarted = false;
        idCounter = 0L;
        this.quiet = false;
        remoteAddress = "";
        stopped = false;
        inputStream = null;
        outputStream = null;
        this.socket = null;
        compressed = false;
        jsonFormat = false;
        channel = null;
        this.responseTimeout = 60000L;
        pingTimeout = 60000L;
        sleepEnabled = true;
        sleepMillis = 10;
        windowSize = 100;
        lastActivityTime = 0L;
        sendQueue = new ArrayList();
        sentPackets = new ArrayList();
        responseQueue = new ArrayList();
        lastError = null;
        resourceCache = new ArrayList();
        listener = null;
        debug = false;
        pingPending = false;
        this.connectionLost = false;
        closed = false;
        this.quiet = quiet;
        initConnection(socket, logger, config, connectionLost, responseTimeout, compress, json);
    }

    RemoteClientConnection(Socket socket, AppLogger logger, CommunicationProtocol config, boolean connectionLost, int responseTimeout, boolean compress, boolean json)
        throws IOException, ChannelException
    {
        // Same as the constructor above with quiet false, so the connect log is written.
        this(socket, logger, config, connectionLost, responseTimeout, compress, json, false);
    }

    @Override
    public void run()
    {
        // Each pass sends at most one queued packet, then checks pings and timeouts, then sleeps
        // sleepMillis.
        while(!isStopped())
        {
            try
            {
                if(!isWaiterStarted())
                {
                    PacketReceiver waiter = new PacketReceiver(this);
                    // The flag is set before the thread starts, so the next pass cannot spawn a
                    // second receiver.
                    setWaiterStarted(true);
                    Thread waiterThread = new Thread(waiter, "PacketWaiting - RemoteResourcesClient");
                    // As a daemon thread, a receiver blocked on the socket does not keep the JVM
                    // alive.
                    waiterThread.setDaemon(true);
                    waiterThread.start();
                }
                PendingPacket pendingPacket = pollSendQueue();
                if(pendingPacket != null)
                    try
                    {
                        // Brackets the send so isTimedOut can detect a send that hangs.
                        setSendStartTime(System.currentTimeMillis());
                        channel.send(pendingPacket.data, pendingPacket.packetDesc, pendingPacket.packetId, responseTimeout);
                        setSendStartTime(0L);
                        if(debug)
                            System.out.println((new StringBuilder()).append("Wyslane [channel.send]: ").append(pendingPacket.packetDesc).append(", Id:").append(pendingPacket.packetId).toString());
                        // Only awaited packets are timestamped and tracked; fire-and-forget ones
                        // are dropped after sending.
                        if(!pendingPacket.fireAndForget)
                        {
                            pendingPacket.sentTime = System.currentTimeMillis();
                            sentPackets.add(pendingPacket);
                        }
                    }
                    catch(ChannelException ex)
                    {
                        // A waiting receiveStruct picks this up and throws it.
                        setLastError(ex);
                    }
                if(isPingTimedOut())
                    try
                    {
                        // Ping failures are ignored; a missing answer is caught later by
                        // isPingTimedOut.
                        sendPing();
                    }
                    catch(Exception e) { }
                checkResponseTimeouts();
            }
            catch(RuntimeException e)
            {
                // A runtime failure in one pass is printed and the loop goes on.
                e.printStackTrace();
            }
            if(sleepEnabled)
                try
                {
                    Thread.sleep(sleepMillis);
                }
                catch(InterruptedException e)
                {
                    if(logger != null)
                        logger.log(Level.INFO, "[TRunRemoteClientConnection:run] Wyst\u0105pi\u0142 b\u0142\u0105d przy wywo\u0142aniu funckji Thread.sleep ", e);
                    // An interrupt during the pause ends the loop.
                    stop();
                }
        }
        if(logger != null && !quiet)
            logger.log(Level.INFO, "[TRunRemoteClientConnection:run] Koniec dzia\u0142ania w\u0105tku po\u0142\u0105czeniowego z serwerem zdalnym [" + remoteAddress + "]");
    }

    /**
     * Polls the response queue until a packet with this id, compared ignoring case, appears. It
     * has no deadline of its own: it ends when checkResponseTimeouts expires the tracked request
     * and stores an error, when any other error is stored, or when the link is marked lost.
     * Checked exceptions escape through sneakyThrow although the method declares none.
     */
    Packet receiveStruct(String packetId)
    {
        try
        {
            Packet packet;
            do
            {
                packet = takeResponse(packetId);
                if(packet != null)
                {
                    // Drops id-less replies and clears lastError before returning.
                    clearResponseQueue();
                    return packet;
                }
                // The stored error is not tied to this id; any recorded failure ends the wait.
                ChannelException exception = getLastError();
                if(exception != null)
                {
                    clearResponseQueue();
                    throw exception;
                }
                if(isConnectionLost())
                    throw PacketChannelFactory.createException("[TRunRemoteClientConnection:receiveStruct] Brak po\u0142\u0105czenia z zasobem zdalnym [locConnectionLostSignaled is TRUE]");
                if(sleepEnabled)
                    try
                    {
                        Thread.sleep(sleepMillis);
                    }
                    catch(InterruptedException e)
                    {
                        if(logger != null)
                            logger.log(Level.INFO, "[TRunRemoteClientConnection:receiveStruct] Wyst\u0105pi\u0142 b\u0142\u0105d przy wywo\u0142aniu funkcji Thread.sleep ", e);
                        throw PacketChannelFactory.createException("[TRunRemoteClientConnection:receiveStruct] Przerwanie w trakcie funkcji Thread.sleep]");
                    }
            } while(true);
        }
        catch(Throwable thrown)
        {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows a checked exception without declaring it in the signature
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
    {
        // The unchecked cast is erased, so the original throwable propagates unchanged; the
        // RuntimeException return type only lets callers write throw.
        throw (T)thrown;
    }

    /**
     * Allocates the next id, queues the packet for run and returns the id that receiveStruct
     * needs.
     */
    String sendStruct(String packetDesc, DataRow data)
    {
        String packetId = nextId();
        if(debug)
            System.out.println((new StringBuilder()).append("[sendStruct]: ").append(packetDesc).append(", Id: ").append(packetId).toString());
        queueStruct(packetDesc, data, packetId);
        return new String(packetId);
    }

    /**
     * Synchronized so concurrent callers never share an id.
     */
    private synchronized String nextId()
    {
        return (new Long(idCounter++)).toString();
    }

    /**
     * Answers an iterator request with records from resourceCache after lastToken, using
     * windowSize. A DbException is answered with an error row under the same id, so the server is
     * still answered. Both replies are queued as awaited packets, so they are tracked and can
     * expire.
     */
    private void sendEnvelope(String packetDesc, String packetId, Long lastToken)
    {
        LineList records;
        try
        {
            records = PacketHelper.readRecords(resourceCache, lastToken, windowSize, logger);
        }
        catch(DbException e)
        {
            addToSendQueue(packetDesc, PacketHelper.createErrorRow(lastToken, e), false, packetId);
            return;
        }
        DataRow respDataRow = PacketHelper.createIteratorRow(lastToken, Integer.valueOf(windowSize), records);
        addToSendQueue(packetDesc, respDataRow, false, packetId);
    }

    /**
     * Unlike sendStruct, the caller chooses the id.
     */
    void queueStruct(String packetDesc, DataRow data, String packetId)
    {
        clearResponseQueue();
        addToSendQueue(packetDesc, data, false, packetId);
    }

    /**
     * A blocking round trip: queue under a fresh id, then wait for the matching reply.
     */
    Packet sendAndReceive(String packetDesc, DataRow data)
    {
        if(debug)
            System.out.println((new StringBuilder()).append("Wysy\u0142am i czekam [sendAndReceive]: ").append(packetDesc).toString());
        String packetId = sendStruct(packetDesc, data);
        return receiveStruct(packetId);
    }

    /**
     * Queued as fire-and-forget with an empty id, so nothing tracks or awaits it. The caller then
     * pauses 250 ms, and the packet is sent later by run.
     */
    void sendStructOnly(String packetDesc, DataRow data)
    {
        if(debug)
            System.out.println((new StringBuilder()).append("Tylko wysy\u0142am: ").append(packetDesc).toString());
        addToSendQueue(packetDesc, data, true, "");
        try
        {
            Thread.sleep(250L);
        }
        catch(InterruptedException e)
        {
            if(logger != null)
                logger.log(Level.INFO, "[TRunRemoteClientConnection:sendStructOnly] Wyst\u0105pi\u0142 b\u0142\u0105d przy wywo\u0142aniu funckji Thread.sleep ", e);
        }
    }

    void setListener(ConnectionListener listener)
    {
        this.listener = listener;
    }

    private synchronized void stop()
    {
        stopped = true;
    }

    private synchronized boolean isStopped()
    {
        return stopped;
    }

    /**
     * Enqueuing resets lastError so a stale failure does not end the next wait.
     */
    private synchronized void addToSendQueue(String packetDesc, DataRow data, boolean fireAndForget, String packetId)
    {
        sendQueue.add(new PendingPacket(this, packetDesc, data, fireAndForget, packetId));
        lastError = null;
    }

    /**
     * Removes from index 0, so packets are sent in the order they were queued.
     */
    private synchronized PendingPacket pollSendQueue()
    {
        if(sendQueue.size() == 0)
            return null;
        else
            return (PendingPacket)sendQueue.remove(0);
    }

    /**
     * Walks backwards so removals do not shift the indexes still to be checked; every entry with
     * the id is removed, ignoring case.
     */
    private synchronized void removeSentPacket(String responsePacketId)
    {
        for(int i = sentPackets.size() - 1; i >= 0; i--)
            if(((PendingPacket)sentPackets.get(i)).packetId.compareToIgnoreCase(responsePacketId) == 0)
                sentPackets.remove(i);

    }

    /**
     * Restarts the timeout clock for each tracked packet with this id.
     */
    private synchronized void updateSentTime(String packetId, Long newSentTime)
    {
        for(int i = sentPackets.size() - 1; i >= 0; i--)
            if(((PendingPacket)sentPackets.get(i)).packetId.compareToIgnoreCase(packetId) == 0)
                ((PendingPacket)sentPackets.get(i)).sentTime = newSentTime;

    }

    /**
     * Called from receiver threads; when the operation is complete, the request is untracked and
     * cannot time out afterwards.
     */
    synchronized void addResponsePacket(Packet responsePacket, boolean isOperationComplete)
    {
        if(debug)
            System.out.println((new StringBuilder()).append("Jestem w funkcji setResponsePacket. Type: ").append(responsePacket.getHeader()).append(", removeFromSended:").append(isOperationComplete).toString());
        responseQueue.add(responsePacket);
        if(isOperationComplete)
            removeSentPacket(responsePacket.getId());
    }

    synchronized void setLastError(ChannelException exception)
    {
        lastError = exception;
    }

    /**
     * Returns and removes the first queued packet whose id matches ignoring case, or null. Packets
     * for other ids stay queued. The loops before and after only print the queue when debug is on.
     */
    private synchronized Packet takeResponse(String packetId)
    {
        try
        {
            if(responseQueue.size() > 1)
            {
                if(debug)
                    System.out.println((new StringBuilder()).append("Mam wi\u0119cej ni\u017c 1 odpowied\u017a w kolejce: ").append(responseQueue.size()).toString());
                for(int i = 0; i < responseQueue.size(); i++)
                {
                    Packet p = (Packet)responseQueue.get(i);
                    if(debug)
                        System.out.print((new StringBuilder()).append(p.getHeader()).append(":").append(p.getId()).append("|").toString());
                }

                if(debug)
                    System.out.println();
            }
            for(int i = 0; i < responseQueue.size(); i++)
            {
                Packet responsePacket = (Packet)responseQueue.get(i);
                if(debug)
                    System.out.println((new StringBuilder()).append("Mam jak\u0105\u015b odpowiedz w kolejce. Typ: ").append(responsePacket.getHeader()).append(", id:").append(responsePacket.getId()).append(". Szukam ID=").append(packetId).toString());
                if(responsePacket.getId().compareToIgnoreCase(packetId) == 0)
                {
                    if(debug)
                        System.out.println("Zwrocilem odpowiedz");
                    return (Packet)responseQueue.remove(i);
                }
            }

            return null;
        }
        finally
        {
            if(responseQueue.size() > 1)
            {
                if(debug)
                    System.out.println((new StringBuilder()).append("Po wszystkim nadal mam  wi\u0119cej ni\u017c 1 odpowied\u017a w kolejce:").append(responseQueue.size()).toString());
                for(int i = 0; i < responseQueue.size(); i++)
                {
                    Packet p = (Packet)responseQueue.get(i);
                    if(debug)
                        System.out.print((new StringBuilder()).append(p.getHeader()).append(":").append(p.getId()).append("|").toString());
                }

                if(debug)
                    System.out.println();
            }
        }
    }

    private synchronized ChannelException getLastError()
    {
        return lastError;
    }

    /**
     * Removes only packets with an empty id, such as those from fire-and-forget exchanges, and
     * clears lastError.
     */
    private synchronized void clearResponseQueue()
    {
        for(int i = responseQueue.size() - 1; i >= 0; i--)
            if(((Packet)responseQueue.get(i)).getId().length() == 0)
                responseQueue.remove(i);

        lastError = null;
    }

    /**
     * Sent straight on the channel from the run thread, bypassing the queue. Setting
     * lastActivityTime restarts the idle window, so a second timeout means the ping went
     * unanswered.
     */
    private void sendPing()
        throws ChannelException
    {
        DataRow packetStruct = PacketHelper.createPingRequest();
        pingPending = true;
        lastActivityTime = System.currentTimeMillis();
        channel.send(packetStruct, PacketHelper.getTypeName(PacketType.PingRequest), "", responseTimeout);
    }

    void sendPingResponse(DataRow packetStruct)
        throws ChannelException
    {
        String pingId = "";
        try
        {
            // If the Id cannot be read, the response carries an empty id.
            pingId = packetStruct.getString("Id");
        }
        catch(Exception ex) { }
        DataRow pingDataRow = PacketHelper.createPingResponse(pingId);
        channel.send(pingDataRow, PacketHelper.getTypeName(PacketType.PingResponse), "", responseTimeout);
    }

    /**
     * Called after every received packet. If the link was marked lost, the listener hears
     * connectionOpened once and the flag is cleared.
     */
    final void markActivity()
    {
        lastActivityTime = System.currentTimeMillis();
        pingPending = false;
        if(isConnectionLost())
        {
            if(listener != null)
                listener.connectionOpened();
            setConnectionLost(false);
        }
    }

    /**
     * With pingTimeout 60000, 61 s of silence and no ping pending returns true, and run sends a
     * ping. Another 61 s with that ping unanswered marks the link lost and notifies the listener
     * only on that transition. From then on it returns false until markActivity clears
     * pingPending.
     */
    private boolean isPingTimedOut()
    {
        if(System.currentTimeMillis() - lastActivityTime > pingTimeout)
        {
            if(pingPending)
            {
                if(listener != null && !isConnectionLost())
                    listener.connectionLost();
                setConnectionLost(true);
                return false;
            } else
            {
                return true;
            }
        } else
        {
            return false;
        }
    }

    /**
     * Expires each tracked packet older than responseTimeout minus 100 ms, e.g. 59900 ms for
     * 60000. Each expiry overwrites lastError, so when several expire in one pass the
     * lowest-indexed one's error remains.
     */
    private synchronized void checkResponseTimeouts()
    {
        for(int i = sentPackets.size() - 1; i >= 0; i--)
        {
            PendingPacket packet = (PendingPacket)sentPackets.get(i);
            if(System.currentTimeMillis() - packet.sentTime > responseTimeout - 100L)
            {
                setLastError(PacketChannelFactory.createException((new StringBuilder()).append("Up\u0142yn\u0105\u0142 czas oczekiwania na dane [packetDesc:").append(packet.packetDesc).append(" i packetId: ").append(packet.packetId).append("]: ").append(responseTimeout).append(" ms.").toString()));
                sentPackets.remove(i);
            }
        }

    }

    void dispatchPacket(Packet packet)
    {
        // A final message completes the request; a partial one stays tracked with its timeout
        // restarted.
        if(PacketHelper.isOperationComplete(packet.getData()))
        {
            addResponsePacket(packet, true);
        } else
        {
            addResponsePacket(packet, false);
            updateSentTime(packet.getId(), Long.valueOf(System.currentTimeMillis()));
        }
    }

    /**
     * Restarts the request's timeout, reads the server's last token and queues the next page of
     * records as an IteratorResponse under the same id.
     */
    void dispatchIteratorPacket(Packet packet)
        throws DbException
    {
        updateSentTime(packet.getId(), Long.valueOf(System.currentTimeMillis()));
        Long lastToken = PacketHelper.getLastToken(packet.getData());
        sendEnvelope(PacketHelper.getTypeName(PacketType.IteratorResponse), packet.getId(), lastToken);
    }

    private synchronized boolean isConnectionLost()
    {
        return connectionLost;
    }

    private synchronized void setConnectionLost(boolean isLost)
    {
        connectionLost = isLost;
    }

    /**
     * Each fetcher shares this connection's queues and sleep setting.
     */
    PacketIterator createIterator()
    {
        return new NextPacketFetcher(this);
    }
}
