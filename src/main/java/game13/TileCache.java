/*
 * Static registry that stores tiles keyed by their typeId boxed as a Short. store and lookup box
 * the same way, so both sides use Short keys.
 */
package game13;

public final class TileCache {
    private static int sentinel;
    private static ObjectMap tileCache = new ObjectMap();

    public static void store(Tile2 tile) {
        // Never true; left in by the obfuscator.
        if (sentinel != sentinel) {
        }
        // The key comes from the tile itself, so a tile's typeId must be set before it is stored.
        tileCache.put(Short.valueOf(tile.typeId), tile);
    }

    public static Tile2 lookup(short key) {
        if (sentinel != sentinel) {
        }
        // The cast holds because store is the only code that writes to this private map.
        return (Tile2)tileCache.get(Short.valueOf(key));
    }
}
