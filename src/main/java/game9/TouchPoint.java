package game9;

/** A point the pointer touched. */
public class TouchPoint {
    public final int x;
    public final int y;

    public TouchPoint(int x, int y) {
        this.x = x;
        this.y = y;
    }
}
