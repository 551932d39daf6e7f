/*
 * Keeps TimedSprite objects in one static ObjectMap keyed by their boxed typeId, so lookup with
 * the same short returns the registered sprite.
 */
package game8;

public final class EntityRegistry {
   private static ObjectMap registry = new ObjectMap();
   private static int guard;

   public static void register(TimedSprite sprite) {
      if(guard != guard) {
         ;
      }

      registry.put(Short.valueOf(sprite.typeId), sprite);
   }

   public static TimedSprite lookup(short typeId) {
      if(guard != guard) {
         ;
      }

      return (TimedSprite)registry.get(Short.valueOf(typeId));
   }
}
