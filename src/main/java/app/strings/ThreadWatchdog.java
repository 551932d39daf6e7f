/*
 * Watches the shared Session3 connection from a separate thread.
 */
package app.strings;

final class ThreadWatchdog implements Runnable {

    // after 20 seconds, interrupts the connect thread if the connection is still closing
    @Override
    public final void run() {
        if (opaqueGuard != opaqueGuard) { int o = opaqueGuard; }
        try {
            // An interrupt during the sleep is ignored, so the closing check runs early instead of
            // being skipped.
            Thread.sleep(20000L);
        } catch (InterruptedException e) {
        }

        if (Session3.instance.closing) {
            try {
                // The null check skips a connect thread that was never set; any other exception is
                // swallowed.
                if (Session3.instance.connectThread != null) {
                    Session3.instance.connectThread.interrupt();
                }
            } catch (Exception e) {}
        }
    }

    private static int opaqueGuard;
}
