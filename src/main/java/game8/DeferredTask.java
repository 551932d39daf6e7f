/*
 * Carries the values handed over by Background.runAsync onto a new thread, where run only calls
 * dispatch on the secondary menu item; the other fields are stored but not read here.
 */
package game8;

final class DeferredTask implements Runnable {
   private final MenuItem primary;
   private final MenuItem secondary;
   private final String altKey;
   private final String key;
   private final String label;
   private static int opaqueGuard;

   DeferredTask(String label, String key, String altKey, MenuItem primary, MenuItem secondary) {
      this.label = label;
      this.key = key;
      this.altKey = altKey;
      this.primary = primary;
      this.secondary = secondary;
   }

   @Override
   public final void run() {
      if (opaqueGuard != opaqueGuard) {
      }
      this.secondary.dispatch();
   }
}
