package game16;

/**
 * PageData - parsed frame data of an animation page
 */
public final class PageData {

    public TileData[] layers;        // tile layer data for the page
    public Motion[] frames;          // frame regions of the page
    public short[] sequence;         // sequence of layer indices
    public long timestamp;           // time when this entry was created
    public long requestTime = 0;     // time when data was requested from server

    public PageData() {
        this.timestamp = System.currentTimeMillis();
    }
}
