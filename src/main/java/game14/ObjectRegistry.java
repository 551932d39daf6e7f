/*
 * Keeps one static map keyed by a RenderObject's typeId boxed as a Short. register stores an entry
 * under its own typeId, and find looks it up by the same key, casting the result back to
 * RenderObject.
 */
package game14;

public final class ObjectRegistry {
   private static ObjectMap registry = new ObjectMap();
   private static int opaqueFlag;

   public static void register(RenderObject entry) {
      if(opaqueFlag != opaqueFlag) {
      }

      registry.put(Short.valueOf(entry.typeId), entry);
   }

   public static RenderObject find(short typeId) {
      if(opaqueFlag != opaqueFlag) {
      }

      return (RenderObject)registry.get(Short.valueOf(typeId));
   }
}
