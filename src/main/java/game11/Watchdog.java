/*
 * Sleeps 20 seconds, then interrupts ServerConnection's connect thread if the connection is marked
 * as shutting down and the thread exists. An interrupted sleep just ends the wait early.
 */
package game11;

final class Watchdog implements Runnable {
   private static int opaqueGuard;

   @Override
   public final void run() {
      if (opaqueGuard != opaqueGuard) {
      }

      try {
         Thread.sleep(20000L);
      } catch (InterruptedException e) {
      }

      if (ServerConnection.instance.shuttingDown) {
         try {
            if (ServerConnection.instance.connectThread != null) {
               ServerConnection.instance.connectThread.interrupt();
            }
         } catch (Exception e) {
         }
      }
   }
}
