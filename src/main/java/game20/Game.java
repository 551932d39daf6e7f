package game20;

/**
 * The items on offer in a gift or exchange: the received items (entries), the pool they are
 * picked from, the current one and the selected row. The server's item updates fill them.
 */
public final class Game {
    public static Piece[] entries;
    public static Piece[] entryPool;
    public static Piece currentEntry;
    public static int selectedIndex;

    private Game() {
    }
}
