/*
 * Reads one packet from a connection's channel and dispatches it; the connection loop runs each
 * instance on its own daemon thread. The packet header picks which connection handler receives the
 * packet. A handled packet resets the idle timer and the error count, while any failure raises the
 * error count. The finally block clears the waiting flag, and that is what lets the loop start the
 * next reader.
 */
package unnamed;

import java.util.logging.Level;

class PacketReader implements Runnable {
	
	final RemoteConnection client;
	
	PacketReader(final RemoteConnection client) {
        this.client = client;
    }
	
	@Override
    public void run() {
        try {
            final Packet packet = this.client.packetChannel.receive();
            final PacketType packetType = PacketHelper.getPacketType(packet.getHeader());
            if (this.client.debug) {
                System.out.println("Odebralem pakiet: " + packet.getHeader() + ", Id: " + packet.getId());
            }
            // Header types with no case here are ignored, yet they still count as a successful
            // read below.
            switch (packetType) {
                case RegisterResource: {
                	client.registerResource(packet.getData(), packet.getId());
                    break;
                }
                case PingRequest: {
                	client.handlePingResponse(packet.getData());
                    break;
                }
                case LockResource: {
                	client.lockResource(packet.getId());
                    break;
                }
                case ReleaseResource: {
                	client.releaseResource(packet.getId());
                    break;
                }
                case UdrData: {
                	client.handleUdrData(packet.getData(), packet.getId());
                    break;
                }
                case CloseConnection: {
                	client.closeConnection();
                    break;
                }
                case Message: {
                	client.addFeedback(packet);
                    break;
                }
                case IteratorData: {
                	client.handleIteratorData(packet.getData(), packet.getId());
                    break;
                }
                case NextIteratorData: {
                	client.handleNextIterator(packet.getData(), packet.getId());
                    break;
                }
                case IteratorResponse: {
                	client.addResponse(packet);
                    break;
                }
                case StopServer: {
                	// Only the flag is set here; the connection loop sees it on its next pass and
                	// starts the shutdown from there.
                	client.setStopServerRequested(client.handleStopServer(packet.getId()));
                    break;
                }
            }
            // Any handled packet shows the peer is alive, so the idle window restarts and the
            // count of consecutive failures goes back to zero.
            client.resetPingState();
            client.resetErrorCount();
        
        }
        catch (ChannelException ex) {
            if (ex.isFormatError()) {
            	client.logger.log(Level.INFO, "[TRunRemoteConnection:run] " + "Wystapil blad przy probie odczytania pakietu, Sprawdz ustawienia kompresji", ex);
            }
            // Code 1 waits 250 ms before the reader ends, so a repeating failure does not spin at
            // full speed. Every channel error still counts, and a fourth failure in a row makes
            // the loop stop starting readers.
            if (ex.getCode() == 1) {
                try {
                    Thread.sleep(250L);
                }
                catch (Throwable t) {}
            }
            client.incrementErrorCount();
        }
        catch (Throwable t) {
            t.printStackTrace();
            client.incrementErrorCount();
        }
        finally {
        	client.setWaitingForPacket(false);
        }
    }
}
