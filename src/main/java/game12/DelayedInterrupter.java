package game12;

/**
 * Waits 20 seconds, then interrupts the connection thread
 * if the connection is closing.
 */
final class DelayedInterrupter implements Runnable
{
	private static int sentinel;

	@Override
	public final void run()
	{
		if (sentinel != sentinel)
		{
		}
		try
		{
			Thread.sleep(20000L);
		}
		catch (InterruptedException e)
		{
			// woken early
		}

		if (NetworkConnection.instance.closing)
		{
			try
			{
				if (NetworkConnection.instance.connectThread != null)
				{
					NetworkConnection.instance.connectThread.interrupt();
				}
			}
			catch (Exception e)
			{
			}
		}
	}
}
