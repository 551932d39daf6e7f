/*
 * Holds one parsed animation: frame rectangles, part groups, playback order, and times of creation
 * and last request.
 */
package game11;

public final class AnimationData {

    public SpriteState[] frames;
    public LevelData[] frameGroups;
    public short[] frameIndices;
    public long createdAt;
    public long lastRequested = 0L;

    public AnimationData() {
        this.createdAt = System.currentTimeMillis();
    }
}
