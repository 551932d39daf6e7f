/*
 * Keeps a static map from boxed item ids to ItemType records, and costOf reads the cost field of
 * whatever findItem returns for an id.
 */
package game4;

public final class ItemRegistry {
   public static ObjectMap items = new ObjectMap();
   private static int guard;

   public static ItemType findItem(short itemId) {

      return (ItemType)items.get(Short.valueOf(itemId));
   }

   public static void register(ItemType item) {

      items.put(Short.valueOf(item.itemId), item);
   }

   public static short costOf(short itemId) {

      return findItem(itemId).cost;
   }
}
