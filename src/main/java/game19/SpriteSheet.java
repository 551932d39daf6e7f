package game19;

/** The frame sequence an actor steps through: the frames and the index of the current one. */
public final class SpriteSheet {
    public int frameIndex;
    public int[] frames;
}
