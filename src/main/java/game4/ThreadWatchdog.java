/*
 * Waits 20 seconds and then, if the server connection is marked closed, interrupts its connect
 * thread; an interrupted sleep just ends the wait early.
 */
package game4;

final class ThreadWatchdog implements Runnable
{
    private static int guardValue = 0;

    @Override
    public final void run()
    {
        if (0 != guardValue)
        {
            ++guardValue;
        }
        try
        {
            Thread.sleep(20000L);
        } catch (InterruptedException ex)
        {
        }
        if (ServerConnection.instance.closed)
        {
            try
            {
                // The null check and the catch keep this thread from failing when the connect
                // thread is absent or cannot be interrupted.
                if (ServerConnection.instance.connectThread != null)
                {
                    ServerConnection.instance.connectThread.interrupt();
                }
            } catch (Exception ex2)
            {
            }
        }
    }
}
