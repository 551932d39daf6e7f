package game7;

/** The name of the player whose inventory was last synced. */
public final class Inventory {
    public static String syncedName;

    private Inventory() {
    }
}
