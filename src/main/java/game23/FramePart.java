package game23;

/** One image of a composed frame (Frame4.parts): which sprite image and where it sits. */
public final class FramePart {
    public int spriteId;
    public int offsetX;
    public int offsetY;
}
