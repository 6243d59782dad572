/*
 * Reads a single packet from the connection's channel and routes it by type, then ends. It clears
 * the connection's waiterStarted flag on every exit, which makes the connection's run loop start a
 * fresh receiver on its next pass. Most replies go into the connection's response queue. Pings are
 * answered, a close request shuts the link, and message and iterator packets get special handling.
 * Any packet that arrives counts as activity for the keepalive logic.
 */
package unnamed;

class PacketReceiver
    implements Runnable
{

    final RemoteClientConnection connection;

    PacketReceiver(RemoteClientConnection connection)
    {
        this.connection = connection;
    }

    @Override
    public void run()
    {
        // Set by either catch block so the finally pauses before the flag is cleared.
        boolean end = false;
        try
        {
            // Marks a receive as in progress so isTimedOut can spot a read that blocks too long;
            // zero means idle.
            connection.setReceiveStartTime(System.currentTimeMillis());
            Packet packet = connection.channel.receive();
            connection.setReceiveStartTime(0L);
            // Unsynchronized counter of received packets.
            connection.packetCount++;
            PacketType packetType = PacketHelper.toPacketType(packet.getHeader());
            if(connection.debug)
                System.out.println((new StringBuilder()).append("Przyszlo: ").append(packetType).append(", Id:").append(packet.getId()).toString());
            switch(packetType)
            {
            case RegisterResource:
                connection.addResponsePacket(packet, true);
                break;

            // Answers the server's ping on this thread, echoing the ping's Id.
            case PingRequest:
                connection.sendPingResponse(packet.getData());
                break;

            case PingResponse:
                if(connection.debug)
                    System.out.println("Przyszlo: PingResponse");
                break;

            case LockResource:
                connection.addResponsePacket(packet, true);
                break;

            case UdrData:
                if(connection.debug)
                    System.out.println("Przyszlo: UdrData");
                break;

            // Closes the streams and stops the run loop; markActivity below still runs.
            case CloseConnection:
                connection.close();
                break;

            // Partial messages stay tracked and get a fresh timeout; final ones complete the
            // request.
            case Message:
                connection.dispatchPacket(packet);
                break;

            // The server asks for the next page of records; a reply is queued under the same id.
            case NextIteratorData:
                connection.dispatchIteratorPacket(packet);
                break;

            // These and the default case complete the request: they are queued and removed from
            // the sent list.
            case Response:
            case Result:
            case IteratorResponse:
                connection.addResponsePacket(packet, true);
                break;

            default:
                connection.addResponsePacket(packet, true);
                break;
            }
            // Any routed packet resets the idle timer and the pending ping, and restores a
            // connection marked lost.
            connection.markActivity();
        }
        catch(ChannelException ex)
        {
            // Stored so that a caller blocked in receiveStruct throws it.
            connection.setLastError(ex);
            end = true;
        }
        catch(Exception ex)
        {
            end = true;
        }
        finally
        {
            if(end)
                try
                {
                    // After a failure the 5 s pause delays the next receiver, so a broken stream
                    // is not retried in a tight loop.
                    Thread.sleep(5000L);
                }
                catch(InterruptedException e) { }
            // Always cleared, even after an error, so the run loop starts a new receiver.
            connection.setWaiterStarted(false);
        }
    }
}
