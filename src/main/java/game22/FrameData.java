/*
 * Plain data holder for one frame's source rectangle, pivot, destination rectangle, flags, alpha
 * and rotation, with no behaviour.
 */
package game22;

public final class FrameData {
    public int srcX;
    public int srcY;
    public int srcWidth;
    public int srcHeight;
    public int pivotX;
    public int pivotY;
    public int flags;
    public int dstX;
    public int dstY;
    public int dstWidth;
    public int dstHeight;
    public int alpha;
    public int rotation;

    public FrameData() {
        super();
    }
}
