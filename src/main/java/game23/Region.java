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
}
