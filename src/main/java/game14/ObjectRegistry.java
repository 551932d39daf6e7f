package game14;

public final class ObjectRegistry {
   private static ObjectMap registry = new ObjectMap();
   private static int opaqueFlag;

   public static void register(RenderObject entry) {
      int guard = opaqueFlag;
      if(opaqueFlag != opaqueFlag) {
         guard = opaqueFlag;
      }

      registry.put(Short.valueOf(entry.typeId), entry);
   }

   public static RenderObject find(short typeId) {
      int guard = opaqueFlag;
      if(opaqueFlag != opaqueFlag) {
         guard = opaqueFlag;
      }

      return (RenderObject)registry.get(Short.valueOf(typeId));
   }
}
