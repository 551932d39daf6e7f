package game5;

// Simple point with an optional z value.
public final class Point {
    public int x;
    public int y;
    public int z;

    public Point(int x, int y, int initialZ, int ignoredZ) {
        this.x = x;
        this.y = y;
        this.z = initialZ;
    }
    
    public Point(int x, int y) {
        this.x = x;
        this.y = y;
    }
}
