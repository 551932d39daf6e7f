/*
 * Holds a name, key, label and two Button callbacks from ThreadLauncher.launch; run, executed on
 * the new thread, calls endCallback.fireAction.
 */
package game6;

final class WorkerTask2 implements Runnable {

  private final Button endCallback;
  private final Button startCallback;
  private final String key;
  private final String label;
  private final String name;

  WorkerTask2(String name, String key, String label, Button startCallback, Button endCallback) {
    this.name = name;
    this.key = key;
    this.label = label;
    this.startCallback = startCallback;
    this.endCallback = endCallback;
  }

  private static int guard;

  @Override
  public final void run() {
    if (guard != guard) { ; }
    endCallback.fireAction();
  }
}
