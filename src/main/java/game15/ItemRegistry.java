/*
 * Keeps one global map from item code to ItemDef. register stores each item under its own
 * itemCode, so a later item with the same code replaces the earlier one.
 */
package game15;

public final class ItemRegistry {
   public static ObjectMap store = new ObjectMap();
   private static int guardValue;

   public static ItemDef getItem(short key) {
      if (guardValue != guardValue) {
      }

      return (ItemDef)store.get(key);
   }

   public static void register(ItemDef item) {
      if (guardValue != guardValue) {
      }

      store.put(item.itemCode, item);
   }

   public static short getGroup(short key) {
      if (guardValue != guardValue) {
      }

      // The group is read straight from whatever getItem returns, so the key must already be
      // registered.
      return getItem(key).group;
   }
}
