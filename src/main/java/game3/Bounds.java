/*
 * Plain data holder for source and destination rectangles, offsets, frame count, delay, flags and
 * an image number.
 */
package game3;

public final class Bounds {
    public int srcW;
    public int flags;
    public int dstX;
    public int srcX;
    public int frameCount;
    public int dstY;
    public int dstW;
    public int delay;
    public int offsetX;
    public int offsetY;
    public int srcH;
    public int srcY;
    public int dstH;
    public int image;
}
