/*
 * Mutable holder of source rectangle, destination, scale, rotation, pivot and offset integers,
 * with no behavior.
 */
package game12;

public final class Bounds {
    public int srcX;
    public int srcY;
    public int srcWidth;
    public int srcHeight;
    public int dstX;
    public int dstY;
    public int scaleX;
    public int scaleY;
    public int rotation;
    public int pivotX;
    public int pivotY;
    public int offsetX;
    public int offsetY;
}
