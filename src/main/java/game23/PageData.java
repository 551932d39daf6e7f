/*
 * A page's pageOrder stays null until parsed data arrives, and loadedAt marks construction time
 * for pruning.
 */
package game23;

public final class PageData {

    public Point3[] tiles;
    public short[] pageOrder;
    public TileData[] frames;

    public long requestedAt = 0;
    public long loadedAt;

    public PageData() {
        loadedAt = System.currentTimeMillis();
    }

}
