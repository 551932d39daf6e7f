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
}
