/*
 * Starts background work: startLoad runs a CallbackTask on a new thread, and startMonitor starts
 * the thread held by ServerConnection.
 */
package game10;

public final class Loader {
    // Compared with itself only; the guarded blocks never run.
    private static int opaqueGuard;

    public static void startLoad(String name, String tag, MenuItem onSuccess, MenuItem onComplete) {
        if (opaqueGuard != opaqueGuard) {
        }
        // tag fills both the tag and the label slots; name and both callbacks pass through
        // unchanged.
        new Thread(new CallbackTask(tag, name, tag, onSuccess, onComplete)).start();
    }

    public static void startMonitor() {
        if (opaqueGuard != opaqueGuard) {
        }
        // Thread.start throws IllegalThreadStateException if this thread has already been started,
        // so this can succeed only once per thread object.
        ServerConnection.instance.connectThread.start();
    }
}
