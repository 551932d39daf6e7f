/*
 * Keeps one static map from each indicator's key to that indicator, so register must be called
 * before lookup can find it.
 */
package game6;

public final class IndicatorCache {
   private static ObjectMap cache = new ObjectMap();

   public static void register(Indicator ref) {
      cache.put(Short.valueOf(ref.key), ref);
   }

   public static Indicator lookup(short key) {
      return (Indicator)cache.get(Short.valueOf(key));
   }
}
