package game23;

/**
 * A rectangular region defined by an origin (x, y) and a
 * width and height.
 */
public final class Region {

    public short x;

    public short y;

    public short width;

    public short height;

    public Region( short horizontalOrigin , short verticalOrigin , short width , short height ) {
        this.x = horizontalOrigin;
        this.y = verticalOrigin;
        this.width = width;
        this.height = height;
    }
    public int bottom;
    public int endX;
    public int endY;
    public int left;
    public int maxX;
    public int maxY;
    public int minX;
    public int minY;
    public int right;
    public int startX;
    public int startY;
    public int top;
}
