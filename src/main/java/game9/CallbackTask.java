/*
 * Runnable that carries three strings and two MenuItem callbacks; when run, it calls fire on the
 * onFailure item. ThreadLauncher.startAsync creates it and runs it on a new thread.
 */
package game9;

final class CallbackTask implements Runnable {
   private final MenuItem onSuccess;
   private final MenuItem onFailure;
   private final String   tertiary;
   private final String   secondary;
   private static int     opaqueSeed;
   private final String   primary;

   /**
    * Stores each argument as given without checking for null, so a null onFailure makes run throw.
    */
   CallbackTask(String primary, String secondary, String tertiary, MenuItem onSuccess, MenuItem onFailure) {
      this.primary = primary;
      this.secondary = secondary;
      this.tertiary = tertiary;
      this.onSuccess = onSuccess;
      this.onFailure = onFailure;
   }

   @Override
   public final void run() {
      if (opaqueSeed != opaqueSeed) {
      }

      this.onFailure.fire();
   }
}
