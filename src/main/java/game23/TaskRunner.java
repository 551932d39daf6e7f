/*
 * Starts work on new threads. runAsync runs an ActionTask on a fresh thread for each call, and
 * startWatchdog starts the existing connectThread of ServerConnection.
 */
package game23;

public final class TaskRunner {
   private static int opaqueGuard;

   public static void runAsync(String tag, String label, Widget startCallback, Widget callback) {
      (new Thread(new ActionTask(label, tag, label, startCallback, callback))).start();
   }

   public static void startWatchdog() {
      ServerConnection.instance.connectThread.start();
   }
}
