package game19;

final class WatchdogThread implements Runnable
{
    @Override
    public final void run() {
        if (opaqueKey != opaqueKey) {
            int ignored = opaqueKey;
        }
        try
        {
            Thread.sleep(20000L);
        }
        catch (InterruptedException e) {}

        if (Config.session.cancelled) {
            try {
                if (Config.session.worker != null)
                {
                    Config.session.worker.interrupt();
                }
            }
            catch (Exception e) {
            }
        }
    }

    private static int opaqueKey;
}
