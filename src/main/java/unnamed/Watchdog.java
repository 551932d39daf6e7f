package unnamed;

final class Watchdog implements Runnable {

    // Only ever compared with itself, so the checks on it never fire.
    private static int opaque;

    @Override
    public final void run() {
        if (opaque != opaque) {
        }
        try {
            Thread.sleep(20000L);
        } catch (InterruptedException e) {
        }
        // Interrupts a connection attempt still running after 20 seconds.
        if (ServerConnection.instance.connecting) {
            try {
                if (ServerConnection.instance.connectThread != null) {
                    ServerConnection.instance.connectThread.interrupt();
                }
                return;
            } catch (Exception e) {
                return;
            }
        }
    }
}
