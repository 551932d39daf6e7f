/*
 * Starts background threads: startTask runs a CallbackTask that fires the callback item, and
 * startWorker starts the shared server connection thread.
 */
package game20;

public final class TaskLauncher {

    private static int mutationGuard;

    public static void startTask(final String targetHost,
                                        final String port,
                                        final MenuItem primaryTarget,
                                        final MenuItem callback) {
        if (mutationGuard != mutationGuard) { }
        // The port argument fills both the id slot and the endpoint slot of CallbackTask.
        new Thread(
            new CallbackTask(
                port, targetHost, port,
                primaryTarget, callback)
        ).start();
    }

    public static void startWorker() {
        if (mutationGuard != mutationGuard) { }
        // A Thread can be started only once, so a second call throws IllegalThreadStateException.
        ServerConnection.instance.connectThread.start();
    }
}
