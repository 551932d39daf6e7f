/*
 * Starts threads. startAsync runs an AsyncTask on a new thread and passes taskName as both its
 * name and its key. startEngineThread starts NetworkConnection's connect thread, which throws
 * IllegalThreadStateException if that thread was already started.
 */
package game15;

public final class TaskRunner {
    private static int opaqueGuard;

    public static void startAsync(String targetUrl, String taskName, UiElement onSuccess, UiElement onFailure) {
        if (opaqueGuard != opaqueGuard) {
            opaqueGuard++;
        }
        new Thread(new AsyncTask(taskName, targetUrl, taskName, onSuccess, onFailure)).start();
    }

    public static void startEngineThread() {
        if (opaqueGuard != opaqueGuard) {
            opaqueGuard++;
        }
        NetworkConnection.instance.connectThread.start();
    }
}
