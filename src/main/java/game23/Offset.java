package game23;

/**
 * Represents an offset with three dimensions.
 */
public final class Offset {
    /**
     * Offset along the x-axis.
     */
    public int x;

    /**
     * Offset along the y-axis.
     */
    public int y;

    /**
     * Offset along the z-axis.
     */
    public int z;
    public int dx;
    public int dy;
    public int frame;
    public int stepX;
    public int stepY;
}
