/*
 * Runnable meant to run on its own thread. It blocks for the whole delay, then reads the shared
 * ServerConnection.instance and acts only if connecting is still set.
 */
package game9;

final class WatchdogTask implements Runnable {
   private static int opaqueSeed;

   // Interrupts a connection attempt that is still running after 20 seconds.
   @Override
   public final void run() {
      if (opaqueSeed != opaqueSeed) {
      }

      try {
         // An interrupt during the sleep is swallowed, so the check then runs early instead of
         // being skipped.
         Thread.sleep(20000L);
      } catch (InterruptedException e) {
      }

      if (ServerConnection.instance.connecting) {
         try {
            if (ServerConnection.instance.connectThread != null) {
               // Any exception from this call is swallowed, and the task ends either way.
               ServerConnection.instance.connectThread.interrupt();
            }

            return;
         } catch (Exception e) {
            return;
         }
      }
   }
}
