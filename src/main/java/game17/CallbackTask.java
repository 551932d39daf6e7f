/*
 * Runnable that calls fireAction on the callback item it was built with when it runs, and
 * ThreadLauncher.runAsync runs it on a new thread. The constructor stores four further values next
 * to the callback.
 */
package game17;

final class CallbackTask implements Runnable
{
   /**
    * Runs on whichever thread executes the task, so fireAction must be able to run away from the
    * thread that created it.
    */
   @Override
   public final void run()
   {
      callback.fireAction();
   }

   CallbackTask(String errorMsg, String retryInfo, String retryLabel, ScreenItem retryAction, ScreenItem callbackAction)
   {
      this.key = errorMsg;
      this.path = retryInfo;
      this.alias = retryLabel;
      this.fallback = retryAction;
      this.callback = callbackAction;
   }

   private final ScreenItem callback;

   private final String key;

   private final String path;

   private final String alias;

   private final ScreenItem fallback;

   private static int opaqueGuard = 0;
}
