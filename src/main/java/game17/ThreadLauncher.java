/*
 * Starts background work: runAsync runs a CallbackTask on a fresh thread, and startWatchdog starts
 * the connection's stored connect thread.
 */
package game17;

public final class ThreadLauncher
{
   public static void runAsync(String errorMsg, String retryInfo, ScreenItem retryAction, ScreenItem callbackAction)
   {
      (new Thread(new CallbackTask(retryInfo, errorMsg, retryInfo, retryAction, callbackAction))).start();
   }

   /**
    * A Java Thread can be started only once, so a second call on the same thread object throws
    * IllegalThreadStateException.
    */
   public static void startWatchdog()
   {
      ServerConnection.instance.connectThread.start();
   }

   public ThreadLauncher()
   {
   }

   private static int opaqueGuard = 0;
}
