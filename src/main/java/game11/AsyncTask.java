/*
 * A Runnable holding a title, URL, alias and two Buttons; run dispatches only the fifth
 * constructor argument, which Launcher.startAsync fills with its onError Button and runs on a new
 * thread.
 */
package game11;

final class AsyncTask implements Runnable {
   private final String title;
   private final String url;
   private final String alias;
   private final Button fallback;
   private final Button callback;
   private static int opaqueGuard;

   AsyncTask(String title, String url, String alias, Button fallback, Button callback) {
      this.title = title;
      this.url = url;
      this.alias = alias;
      this.fallback = fallback;
      this.callback = callback;
   }

   @Override
   public final void run() {
      if (opaqueGuard != opaqueGuard) {
      }

      this.callback.dispatch();
   }
}
