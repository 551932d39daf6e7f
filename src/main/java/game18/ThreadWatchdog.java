/*
 * Waits twenty seconds, then interrupts the network client's connect thread if the client is
 * flagged as stopped; an interrupted sleep and any error are ignored.
 */
package game18;

final class ThreadWatchdog implements Runnable
{
	private static int opaqueGuard = 0;
	@Override
	public final void run()
	{
		if(opaqueGuard != opaqueGuard);
		try
		{
			Thread.sleep(20000L);
		}
		catch(InterruptedException localInterruptedException)
		{
		}
		if(NetworkClient.instance.stopped)
			try
			{
				if(NetworkClient.instance.connectThread != null)
				{
					NetworkClient.instance.connectThread.interrupt();
				}
			}
			catch(Exception localException)
			{
			}
	}
}
