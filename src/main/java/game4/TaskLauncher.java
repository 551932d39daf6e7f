/*
 * Starts background threads. runAsync hands its arguments to a TaskRunnable on a new thread.
 * startWatchdog starts the ServerConnection's connectThread, which must exist and not have been
 * started before, or Thread.start throws.
 */
package game4;

public final class TaskLauncher
{
    private static int guardValue = 0;

    public static void runAsync(final String name, final String tag, final Widget worker, final Widget finisher)
    {
        if (0 != guardValue)
        {
            ++guardValue;
        }
        // tag is passed as both the first and the third argument, and name second.
        new Thread(new TaskRunnable(tag, name, tag, worker, finisher)).start();
    }

    public static void startWatchdog()
    {
        if (0 != guardValue)
        {
            ++guardValue;
        }
        ServerConnection.instance.connectThread.start();
    }
}
