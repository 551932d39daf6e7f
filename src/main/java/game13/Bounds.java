/*
 * Mutable record of integer geometry: origin, steps, min and max extents, offsets, scales and
 * flags.
 */
package game13;

public final class Bounds {
    public int originX;
    public int originY;
    public int stepY;
    public int stepX;
    public int minX;
    public int minY;
    public int maxX;
    public int maxY;
    public int offsetX;
    public int offsetY;
    public int scaleX;
    public int scaleY;
    public int flags;
}
