/*
 * Waits twenty seconds, then interrupts the Config connect thread if the connecting flag is still
 * set. An interrupted sleep only ends the wait early.
 */
package game19;

final class WatchdogThread implements Runnable
{
    @Override
    public final void run() {
        if (opaqueKey != opaqueKey) {
        }
        try
        {
            Thread.sleep(20000L);
        }
        catch (InterruptedException e) {}

        if (Config.instance.connecting) {
            try {
                // The null check covers a thread reference that was never set. Any exception from
                // interrupt is swallowed.
                if (Config.instance.connectThread != null)
                {
                    Config.instance.connectThread.interrupt();
                }
            }
            catch (Exception e) {
            }
        }
    }

    private static int opaqueKey;
}
