/*
 * Holds one outgoing packet from the moment it is queued until it is answered or expires. run
 * sends it and, unless it is fire-and-forget, stamps sentTime and tracks it until a response or a
 * timeout removes it.
 */
package unnamed;

class PendingPacket
{

    String packetDesc;
    String packetId;
    DataRow data;
    /**
     * When true the packet is never tracked, so no response is awaited and no timeout applies.
     */
    boolean fireAndForget;
    /**
     * Set by run after sending; the timeout check and partial replies compare against it.
     */
    long sentTime;
    boolean closeAfterSend;
    final RemoteClientConnection owner;

    PendingPacket(RemoteClientConnection owner, String desc, DataRow data, boolean fireAndForget, String packetId)
    {
        packetDesc = "";
        this.packetId = "";
        this.data = null;
        this.fireAndForget = false;
        sentTime = 0L;
        this.owner = owner;
        packetDesc = desc;
        this.data = data;
        this.fireAndForget = fireAndForget;
        this.packetId = packetId;
    }

    /**
     * Both RemoteConnection constructors delegate with a null owner, so owner stays null on these
     * paths.
     */
    PendingPacket(RemoteConnection connection, String desc, DataRow data, boolean fireAndForget, String packetId)
    {
        this((RemoteClientConnection) null, desc, data, fireAndForget, packetId);
    }

    PendingPacket(RemoteConnection connection, String desc, DataRow data, boolean fireAndForget, String packetId, boolean closeAfterSend)
    {
        this((RemoteClientConnection) null, desc, data, fireAndForget, packetId);
        this.closeAfterSend = closeAfterSend;
    }
}
