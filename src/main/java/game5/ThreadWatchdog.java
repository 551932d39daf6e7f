/*
 * Waits twenty seconds, then interrupts the shared connection's connectThread if the connection is
 * marked closing; an early interrupt only shortens the wait, and any error from interrupting is
 * ignored.
 */
package game5;

final class ThreadWatchdog implements Runnable {
    private static int opaqueSeedWatchdog;

    ThreadWatchdog() {
    }

    @Override
    public final void run() {
        try {
            Thread.sleep(20000);
        } catch (InterruptedException ignored) {
        }
        if (ServerConnection.instance.closing) {
            try {
                if (ServerConnection.instance.connectThread != null) {
                    ServerConnection.instance.connectThread.interrupt();
                }
            } catch (Exception ignored) {
            }
        }
    }
}
