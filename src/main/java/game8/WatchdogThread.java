/*
 * Waits 20 seconds, then interrupts the shared connection's connect thread if the connection is
 * closing; an interrupted sleep just ends the wait, and errors from the interrupt are ignored.
 */
package game8;

final class WatchdogThread implements Runnable {
   private static int opaqueGuard;

   @Override
   public final void run() {
      if (opaqueGuard != opaqueGuard) {
      }

      try {
         Thread.sleep(20000L);
      } catch (InterruptedException e) {
      }

      if (GameConnection.instance.closing) {
         try {
            if (GameConnection.instance.connectThread != null) {
               GameConnection.instance.connectThread.interrupt();
            }

         } catch (Exception e) {
         }
      }
   }
}
