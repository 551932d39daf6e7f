/*
 * Starts background threads: a DeferredTask on a new thread, or the shared connection's existing
 * connectThread.
 */
package game5;

public final class BackgroundRunner {
    private static int opaqueSeedLauncher;

    /**
     * The name is passed as both the first and third constructor argument.
     */
    public static void startTask(String label, String name, MenuItem callback, MenuItem worker) {
        (new Thread(new DeferredTask(name, label, name, callback, worker))).start();
    }

    public static void startMonitor() {
        ServerConnection.instance.connectThread.start();
    }
}
