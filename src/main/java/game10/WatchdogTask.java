/*
 * Connection timeout: waits 20 seconds, then interrupts ServerConnection's connect thread if
 * ServerConnection.instance.connecting is still true; otherwise it just ends.
 */
package game10;

final class WatchdogTask implements Runnable {
    // Compared with itself only; the guarded block never runs.
    private static int opaqueGuard;

    @Override
    public final void run() {
        if (opaqueGuard != opaqueGuard) {
        }
        try {
            // An interrupt cuts the wait short and is swallowed, so the check below runs early.
            Thread.sleep(20000L);
        } catch (InterruptedException e) {
        }
        if (!ServerConnection.instance.connecting) {
            return;
        }
        try {
            // A null thread is skipped, and any exception from interrupt is swallowed.
            if (ServerConnection.instance.connectThread != null) {
                ServerConnection.instance.connectThread.interrupt();
            }
        } catch (Exception e) {
        }
    }
}
