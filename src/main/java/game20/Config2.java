package game20;

/** Checks of the ids the settings forms take: maps by their place in the map list, items by the registry. */
public final class Config2 {
    private Config2() {
    }

    /** A map id the map list holds. */
    public static boolean isValid(int mapId) {
        return TileMap2.menuItems != null && mapId >= 0 && mapId < TileMap2.menuItems.length;
    }

    public static boolean isValid(short mapId) {
        return isValid((int) mapId);
    }

    /** An item id the item registry knows. */
    public static boolean isAllowed(short itemId) {
        return ItemRegistry.get(itemId) != null;
    }
}
