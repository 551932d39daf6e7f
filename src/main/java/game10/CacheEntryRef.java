/*
 * Locates one item in a frame group by index and reads that item's code.
 */
package game10;

public final class CacheEntryRef {
    public FrameGroup entries;
    public Creature detail;
    public int index;
    public boolean active;
    public Unit source;
    private static int opGuardEntry;

    public final int getEntryId() {
        return this.entries.items[this.index].code;
    }
}
