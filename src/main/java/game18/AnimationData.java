/*
 * Holds one animation's parts, frames and play order, plus the creation and last-request times
 * used for eviction and retries.
 */
package game18;

public final class AnimationData {

    public LevelData[] frames;
    public short[] frameOrder;
    public long createdAt;
    public Point[] parts;
    public long lastRequestAt = 0;

    public AnimationData() {
        this.createdAt = System.currentTimeMillis();
    }

}
