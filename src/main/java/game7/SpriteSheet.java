package game7;

/** The frame sequence a character steps through: the index of the current frame, its frames and cells. */
public final class SpriteSheet {
    public int id;
    public int[] frames = new int[0];
    public int[] cells = new int[0];
}
