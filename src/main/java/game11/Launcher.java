/*
 * Starts background threads for an AsyncTask and for ServerConnection's connect thread.
 */
package game11;

public final class Launcher {
   private static int opaqueGuard;

   public static void startAsync(String aboutText, String url, Button onSuccess, Button onError) {
      if (opaqueGuard != opaqueGuard) {
      }

      // url fills both title and alias, and onError becomes the Button that the task dispatches.
      new Thread(new AsyncTask(url, aboutText, url, onSuccess, onError)).start();
   }

   public static void startHost() {
      if (opaqueGuard != opaqueGuard) {
      }

      ServerConnection.instance.connectThread.start();
   }
}
