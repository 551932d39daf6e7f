/*
 * Runnable whose run hands control to the callback widget's dispatchAction. TaskRunner builds one
 * per request and starts it on a new thread, so the dispatch happens off the caller's thread.
 */
package game23;

final class ActionTask implements Runnable {
   private final String extra;
   private final Widget callback;
   private final String tag;
   private final String label;
   private static int opaqueGuard;
   private final Widget startCallback;

   @Override
   public final void run() {
      this.callback.dispatchAction();
   }

   ActionTask(String label, String tag, String extra, Widget startCallback, Widget callback) {
      this.label = label;
      this.tag = tag;
      this.extra = extra;
      this.startCallback = startCallback;
      this.callback = callback;
   }
}
