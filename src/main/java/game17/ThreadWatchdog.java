/*
 * Waits twenty seconds and then, if ServerConnection.instance is still flagged as connecting,
 * interrupts its connect thread so that a stalled connection attempt is broken off.
 */
package game17;

final class ThreadWatchdog implements Runnable
{
   // Interrupts the connect thread if it is still connecting after 20 seconds.
   @Override
   public final void run()
   {
      try
      {
         // An interrupt during the sleep is ignored but ends the wait early, so the connecting
         // check then runs sooner.
         Thread.sleep( 20000L );
      }
      catch ( InterruptedException ex )
      {}

      if ( ServerConnection.instance.connecting )
      {
         try
         {
            // The null check and the catch-all keep the watchdog from failing if the connect
            // thread is missing or cannot be interrupted.
            if ( ServerConnection.instance.connectThread != null )
            {
               ServerConnection.instance.connectThread.interrupt();
            }
         }
         catch ( Exception ex )
         {}
      }
   }

   private static int opaqueGuard = 0;
}
