/*
 * Static helpers that start background threads: one wraps the callbacks in a new AsyncCallTask,
 * the other starts ServerConnection's stored connect thread.
 */
package game7;

public final class AsyncRunner {
    public static void runAsync(String name, String value, Sprite startCallback, Sprite finishCallback) {
        (new Thread(new AsyncCallTask(value, name, value, startCallback, finishCallback))).start();
    }

    public static void startWorker() {
        ServerConnection.instance.connectThread.start();
    }
}
