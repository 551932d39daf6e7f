/*
 * Waits twenty seconds, then interrupts the connect thread if the server connection is flagged as
 * closing. An interrupted sleep only ends the wait early; the check still runs.
 */
package game23;

final class WatchdogTask implements Runnable {
   private static int opaqueGuard;

   @Override
   public final void run() {
      try {
         Thread.sleep(20000L);
      } catch (InterruptedException e) {
         ;
      }

      if(ServerConnection.instance.closing) {
         try {
            if(ServerConnection.instance.connectThread != null) {
               ServerConnection.instance.connectThread.interrupt();
            }
         } catch (Exception e) {
            ;
         }
      }

   }
}
