package game24;

public final class Bounds {
    public int frameX;
    public int frameY;
    public int frameWidth;
    public int frameHeight;
    public int offsetX;
    public int offsetY;
    public int clipLeft;
    public int clipTop;
    public int clipRight;
    public int clipBottom;
    public int stepX;
    public int stepY;
    public int padding;
    /**
     * As one frame of a unit's box set: the body frame it shows, up to three effect sequences
     * started on it (1-based ids into World.effect, 0 for none) with their offsets, and a
     * follower (1-based id into World.followerTypes) with its offset.
     */
    public int bodyFrame;
    public int effect1;
    public int effect1X;
    public int effect1Y;
    public int effect2;
    public int effect2X;
    public int effect2Y;
    public int effect3;
    public int effect3X;
    public int effect3Y;
    public int followerId;
    public int followerX;
    public int followerY;
}
