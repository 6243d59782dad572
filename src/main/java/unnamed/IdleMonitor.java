/*
 * Polls the owning SessionKeeper about once a second, calling onIdleTimeout once lastActivity is
 * more than idleTimeout old and sendPing once lastPing is more than pingInterval old; stop, from
 * any thread, or an interrupt ends the loop.
 */
package unnamed;

class IdleMonitor implements Runnable
{
	final SessionKeeper keeper;
	private boolean stopped;
	
	IdleMonitor( SessionKeeper parent )
	{
		this.keeper = parent;
		stopped = false;
	}
	
	synchronized void stop()
	{
		stopped = true;
	}
	
	private synchronized boolean isStopped()
	{
		return stopped;
	}
	
	@Override
	public void run()
	{
		while( !isStopped() ) {
			
			long now = System.currentTimeMillis();			
			
			if( now > this.keeper.lastActivity + this.keeper.idleTimeout ) {
				this.keeper.onIdleTimeout();
			}
			
			if( now > this.keeper.lastPing + this.keeper.pingInterval) {
				this.keeper.sendPing();
			}
			
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				break;
			}
		}
	}
}
