/*
 * Animation data, holding parts, frames and sequence, with creation and last-request times used
 * for purging and retries.
 */
package game7;

public final class SpriteData {
    public TileData[] frames;
    public short[] sequence;
    public Point4[] parts;
    public long createdAt;
    public long requestedAt = 0;
    public SpriteData() { createdAt = System.currentTimeMillis(); }
}
