package game20;

/**
 * A monster on the map: an Actor with its template type, icon and state. entries holds the
 * monster templates by type id; their data comes from the server and stays null until loaded.
 */
public class Mob extends Actor {
    public static Mob[] entries;
    public int typeId;
    public int iconType;
    public int state;
    public int kind;
    public int height;
    public int followRange;
    public Actor secondLookup;

    /** Tiles between two points, counted along the longer axis. */
    public static int distance(int x1, int y1, int x2, int y2) {
        return Math.max(Math.abs(x1 - x2), Math.abs(y1 - y2));
    }

    public int halfHeight;
}
