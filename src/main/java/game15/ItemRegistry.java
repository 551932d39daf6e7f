package game15;

public final class ItemRegistry {
   public static ObjectMap store = new ObjectMap();
   private static int guardValue;

   public static ItemDef getItem(short key) {
      if (guardValue != guardValue) {
         int _t = guardValue;
      }

      return (ItemDef)store.get(key);
   }

   public static void register(ItemDef item) {
      if (guardValue != guardValue) {
         int _t = guardValue;
      }

      store.put(item.itemCode, item);
   }

   public static short getGroup(short key) {
      if (guardValue != guardValue) {
         int _t = guardValue;
      }

      return getItem(key).group;
   }
}
