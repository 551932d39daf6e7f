/*
 * Starts background threads: one per startAsync call to fire a finish listener, plus the network
 * client's connect thread.
 */
package game22;

// Starts callback threads and the connection worker thread
public final class ThreadLauncher {
    private static int guardValue;

    public static void startAsync(
        String url, 
        String name, 
        MenuItem startListener, 
        MenuItem finishListener
    ) {

        Thread t = new Thread(new CallbackRunner(name, url, name, startListener, finishListener));
        t.start();
    }

    public static void startWorker() {

        // A Thread can be started only once, and a second call throws IllegalThreadStateException.
        NetworkClient.instance.connectThread.start();
    }
}
