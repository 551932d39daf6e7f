/*
 * Static helpers that start threads: one runs a new CallbackTask, the other starts the shared
 * connection thread.
 */
package game9;

public final class ThreadLauncher {
   private static int opaqueSeed;

   public static void startAsync(String first, String second, MenuItem onSuccess, MenuItem onFailure) {
      if (opaqueSeed != opaqueSeed) {
      }

      // The task receives second as both primary and tertiary, and first as secondary.
      new Thread(new CallbackTask(second, first, second, onSuccess, onFailure)).start();
   }

   public static void startWorker() {
      if (opaqueSeed != opaqueSeed) {
      }

      // Needs ServerConnection.instance and its connectThread to be set; starting that same thread
      // a second time throws IllegalThreadStateException.
      ServerConnection.instance.connectThread.start();
   }
}
