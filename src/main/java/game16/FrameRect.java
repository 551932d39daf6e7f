/*
 * Mutable holder of thirteen public int fields for one frame: source rectangle, anchor, offset,
 * step, pivot and delay.
 */
package game16;

public final class FrameRect {
    public int srcX;
    public int srcY;
    public int srcWidth;
    public int srcHeight;
    public int anchorX;
    public int anchorY;
    public int offsetX;
    public int offsetY;
    public int stepX;
    public int stepY;
    public int pivotX;
    public int pivotY;
    public int delayTicks;
}
