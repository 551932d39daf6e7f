/*
 * Waits 20 seconds, then interrupts ServerConnection's connect thread if the connection is still
 * flagged as connecting, cutting off a stalled connect attempt.
 */
package game7;

final class WatchdogTask implements Runnable {
    @Override
    public final void run() {
        try {
            Thread.sleep(20000L);
        } catch (InterruptedException e) {
        }

        if (ServerConnection.instance.connecting) {
            try {
                if (ServerConnection.instance.connectThread != null) {
                    ServerConnection.instance.connectThread.interrupt();
                }
            } catch (Exception e) {
            }

        }
    }
}
