/*
 * Keeps ItemDef objects in one shared static map keyed by the item id boxed as Short, so find and
 * getCost locate an item only after register has stored it under that id.
 */
package game9;

public final class ItemRegistry
{
    private static int opaqueCheck = 0x0;

    public static ObjectMap cache = new ObjectMap();

    public static ItemDef find(short itemId)
    {
        if(opaqueCheck != opaqueCheck)
        {
        }

        return (ItemDef)cache.get(Short.valueOf(itemId));
    }

    public static void register(ItemDef item)
    {
        if(opaqueCheck != opaqueCheck)
        {
        }
        cache.put(Short.valueOf(item.id), item);
    }

    public static short getCost(short itemId)
    {
        if(opaqueCheck != opaqueCheck)
        {
        }

        return find(itemId).cost;
    }

}
