/*
 * Fetches the next chunk of iterator data from the server through a shared RemoteClientConnection.
 * The request is queued under the caller's packet id, and the method then blocks in receiveStruct
 * until a packet with that id arrives, an error is recorded or the link is lost. Only a reply
 * whose header maps to IteratorResponse is accepted, and its DataRow is returned.
 */
package unnamed;

class NextPacketFetcher implements PacketIterator
{

    final RemoteClientConnection connection;

    NextPacketFetcher(RemoteClientConnection connection)
    {
        this.connection = connection;
    }

    @Override
    public DataRow getNextPacket(Long lastToken, String packetId)
        throws ChannelException
    {
        // Sets the shared poll interval used by the connection's run loop and receiveStruct.
        connection.sleepMillis = 10;
        DataRow row;
        try
        {
            // queueStruct drops id-less replies and any stored error before queuing, so an earlier
            // failure cannot fail this request.
            connection.queueStruct(PacketHelper.getTypeName(PacketType.NextIteratorData), PacketHelper.createNextIteratorRequest(lastToken), packetId);
            // Blocks by polling; it ends only when a reply with this id arrives, a timeout or
            // channel error is recorded, or the connection is marked lost.
            Packet iteratorResponse = connection.receiveStruct(packetId);
            try
            {
                // A reply of another type under the same id is an error; the message names the
                // received header and the expected type.
                if(PacketHelper.toPacketType(iteratorResponse.getHeader()) != PacketType.IteratorResponse)
                    throw PacketChannelFactory.createException((new StringBuilder()).append("[TRunREmoteClientConnection:getNextPacket] Nieprawid\u0142owa odpowied\u017a serwera, opis pakietu:").append(iteratorResponse.getHeader()).append("[zamiast: ").append(PacketType.IteratorResponse).append("]").toString());
                // Reading the payload can fail; any exception raised here is wrapped with the
                // cause kept.
                row = iteratorResponse.getData();
            }
            catch(DbException e)
            {
                throw PacketChannelFactory.createExceptionWithCause("[TRunREmoteClientConnection:getNextPacket] Wyst\u0105pi\u0142 b\u0142\u0105d podczas przetwarzania danych otrzymanych z serwera", e);
            }
            catch(Exception e)
            {
                throw PacketChannelFactory.createExceptionWithCause("[TRunREmoteClientConnection:getNextPacket] Wyst\u0105pi\u0142 b\u0142\u0105d podczas przetwarzania danych otrzymanych z serwera", e);
            }
        }
        finally
        {
            // Runs even when the request fails, so sleepMillis is 10 on every exit path.
            connection.sleepMillis = 10;
        }
        return row;
    }
}
