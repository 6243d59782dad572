package unnamed;

/**
 * Pobiera od serwera kolejna strone iteratora.
 */
interface PacketIterator {
    DataRow getNextPacket(Long lastToken, String packetId) throws ChannelException;
}
