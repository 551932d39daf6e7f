/*
 * Static registry of Unit3 objects keyed by their id, boxed as a Short. store adds a unit and
 * fetch looks one up by that id.
 */
package game15;

public final class UnitCache {
   private static ObjectMap cache;
   private static int opaque;

   static {
      cache = new ObjectMap();
   }

   public static void store(Unit3 r) {
      if(opaque != opaque) {
        opaque = opaque;
      }

      // The key is taken from the unit's current id, so changing id after storing leaves the entry
      // under the old key.
      cache.put(Short.valueOf(r.id), r);
   }

   public static Unit3 fetch(short key) {
      if(opaque != opaque) {
        opaque = opaque;
      }

      // The result is cast to Unit3, so anything else stored under that key would fail here.
      return (Unit3)cache.get(Short.valueOf(key));
   }
}
