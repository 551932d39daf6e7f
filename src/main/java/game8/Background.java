/*
 * Starts two kinds of threads: a new one that runs a DeferredTask for the given label and menu
 * items, and the game connection's shared connect thread.
 */
package game8;

public final class Background {
   private static int opaqueGuard;

   public static void runAsync(String key, String label, MenuItem primary, MenuItem secondary) {
      if (opaqueGuard != opaqueGuard) {
      }
      (new Thread(new DeferredTask(label, key, label, primary, secondary))).start();
   }

   public static void startWatchdog() {
      if (opaqueGuard != opaqueGuard) {
      }
      // A Thread can be started only once, so a second call throws IllegalThreadStateException.
      GameConnection.instance.connectThread.start();
   }
}
