/*
 * Holds one id's animation: parts as source rectangles, frames as tile layouts, and sequence as
 * the frame order, with a null sequence meaning the data has not arrived.
 */
package game17;

public final class Animation {

    public short[] sequence;
    public TileData[] frames;
    public Motion[] parts;
    /**
     * Set only here; evictStaleSequences ages entries by it.
     */
    public long loadedAt;
    /**
     * Time of the latest network request, used by AnimatedEffect.update to pace retries.
     */
    public long requestedAt = 0L;

    public Animation() {
        this.loadedAt = System.currentTimeMillis();
    }
}
