/*
 * Holds one sprite frame set: part rectangles, frames, playback order and cache timestamps.
 */
package game14;

public final class Animation {
    public short[] frameOrder;
    public Motion[] parts;
    public long lastFetchAt = 0;
    public ModelData[] frames;
    public long createdAt = System.currentTimeMillis();

    public Animation() {
    }
}
