/*
 * Mutable holder of thirteen public int layout fields with no behaviour; FrameSet2 keeps arrays of
 * these.
 */
package game19;

public final class Rect {
    public int spacing;
    public int padX;
    public int stepY;
    public int height;
    public int left;
    public int right;
    public int stepX;
    public int padY;
    public int offsetY;
    public int width;
    public int offsetX;
    public int bottom;
    public int top;

}
