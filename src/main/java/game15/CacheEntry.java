/*
 * Parsed animation layout for one cache id, with when it was created and when it was last
 * requested.
 */
package game15;

public final class CacheEntry {
    public Coords[] frameSlots;
    public TileSpriteData[] pageTable;
    public short[] pageIndices;
    public long timestamp;
    public long requestTime = 0L;

    public CacheEntry() {
        timestamp = System.currentTimeMillis();
    }
}
