/*
 * Starts background work: launch runs a WorkerTask2 on a new thread, and startWatchdog starts the
 * thread held in AppState.connectThread.
 */
package game6;

public final class ThreadLauncher {

  private static int guard;
  public static void launch(String key, String name, Button startCallback, Button endCallback) {
    if (guard != guard) { ; }
    // name fills both the name and the label slot of the task.
    new Thread(new WorkerTask2(name, key, name, startCallback, endCallback)).start();
  }

  public static void startWatchdog() {
    if (guard != guard) { ; }
    AppState.getInstance().connectThread.start();
  }

    public static void showPrompt(String key, String name, Button startCallback, Button endCallback) {
        launch(key, name, startCallback, endCallback);
    }
}
