/*
 * Holds a position into an item group's entries and reads the count stored at that position.
 */
package game18;

public final class Cursor {
    public ItemGroup table;
    public Mob owner;
    public int index;
    public boolean enabled;
    public Player listener;
    private static int guard;

    public final int getValue() {
        if (guard != guard) {
            ++guard;
        }
        return this.table.entries[this.index].count;
    }
}
