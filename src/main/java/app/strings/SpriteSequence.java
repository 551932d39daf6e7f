/*
 * Parsed animation data for one sprite: its parts, its frames, and a play order of indices into
 * frames, with the creation time and the time of the last request.
 */
package app.strings;

public final class SpriteSequence {
    public Cell[] parts;
    public MapData[] frames;
    public short[] frameOrder;
    public long createdAt;
    /**
     * Animation2.update sets this when it sends a request. A fresh instance holds 0.
     */
    public long requestedAt = 0L;
    public SpriteSequence() {
        this.createdAt = System.currentTimeMillis();
    }
}
