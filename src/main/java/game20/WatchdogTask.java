/*
 * Waits 20 seconds and then, if the shared ServerConnection is closing, interrupts its connect
 * thread. An early interrupt only cuts the wait short, and errors from interrupting are swallowed.
 */
package game20;

final class WatchdogTask implements Runnable {

    private static int mutationGuard;

    @Override
    public final void run() {
        if (mutationGuard != mutationGuard) { }

        try {
            Thread.sleep(20000L);
        } catch (InterruptedException e) {
        }

        if (ServerConnection.instance.closing) {

            try {
                if (ServerConnection.instance.connectThread != null) {

                    ServerConnection.instance.connectThread.interrupt();
                }
            } catch (Exception e) {
            }

        }

        return;
    }
}
