/*
 * Requests the next data for an iterator from the remote client and blocks until the reply
 * arrives. getNext queues a NextIteratorData request under the caller's id. It then polls the
 * connection's response list every millisecond until a response with that id appears or the
 * connection timeout passes.
 */
package unnamed;

import java.util.logging.Level;

class NextIteratorFetcher implements IteratorCallback {
	
	final RemoteConnection remoteConnection;
	
	NextIteratorFetcher(RemoteConnection connection) {
		remoteConnection = connection;
	}
	
	@Override
	public DataRow getNext(Long iteratorId, String id) throws ResponseException {
		final DataRow request = PacketHelper.createNextIteratorRequest(iteratorId);
		remoteConnection.enqueuePacket(PacketHelper.getTypeName(PacketType.NextIteratorData), request, true, id);
		final long start = System.currentTimeMillis();
		boolean received = false;
		do {
			try {
				Thread.sleep(1L);
			}
			catch (InterruptedException cause) {
				remoteConnection.logger.log(Level.INFO, "[TRunRemoteConnection:getNext] " + "Wystąpil blad przy wywolaniu funkcji Thread.sleep ", cause);
			}
			if (remoteConnection.hasResponse(id)) {
				received = true;
			}
		} while (!received && System.currentTimeMillis() - start <= remoteConnection.timeout);
		if (received) {
			return remoteConnection.takeResponse(id);
		}
		// Reached only when no matching response came within the timeout; a reply that arrives
		// later stays in the response list.
		throw new ResponseException("Uplynal limit czasu oczekiwania na odpowiedz");
	}

}
