/*
 * Runs one client request on the connection's resource under its lock and sends the outcome back
 * tagged with the request id. The input is either a single DataRow or a record iterator, depending
 * on which constructor was used. A null result sends a successful Result. An iterator result
 * starts an iterator response, and any other result is queued as a Response packet. Any exception
 * is logged and reported as a failed Result carrying its message.
 */
package unnamed;

import java.util.logging.Level;

/**
 * Wykonuje zadanie UDR klienta na zasobie polaczenia i odsyla wynik.
 */
class UdrTask implements Runnable {
    final RemoteConnection connection;
    private final DataRow request;
    private final RecordIterator requestIterator;
    private final String id;

    UdrTask(RemoteConnection connection, DataRow request, String id) {
        this(connection, request, null, id);
    }

    UdrTask(RemoteConnection connection, RecordIterator requestIterator, String id) {
        this(connection, null, requestIterator, id);
    }

    private UdrTask(RemoteConnection connection, DataRow request, RecordIterator requestIterator, String id) {
        this.connection = connection;
        this.request = request;
        this.requestIterator = requestIterator;
        this.id = id;
    }

    @Override
    public void run() {
        try {
            // Only the iterator constructor sets requestIterator, so its presence decides which
            // execute overload runs.
            TCoreUdrResult result = requestIterator != null
                ? connection.resource.execute(connection.resourceLock, requestIterator)
                : connection.resource.execute(connection.resourceLock, request);
            if (result == null) {
                connection.sendResponse(PacketType.Result, true, "", id);
            }
            else if (result.getType() == UdrResultType.UdrIterator) {
                connection.sendIteratorResponseFor(result.getIterator(), id);
            }
            else {
                connection.enqueuePacket(PacketHelper.getTypeName(PacketType.Response), result.getStruct(), true, id);
            }
        }
        catch (Exception ex) {
            connection.logger.log(Level.SEVERE, "[" + connection.remoteAddress + "][TRunRemoteConnection:UdrTask] Blad wykonania zadania: " + ex.getMessage(), ex);
            connection.sendResponse(PacketType.Result, false, ex.getMessage(), id);
        }
    }
}
