/*
 * Frame data for one slot: parts, clips placing parts, frame order.
 */
package game10;

public final class AnimationData {
    public short[] frameIndices;
    public MapData[] clips;
    public Particle[] parts;
    public long createdTime = System.currentTimeMillis();
    public long lastRequestTime = 0L;
}
