package game12;

/** One point of the pointer's trail. */
public class TouchPoint {
    public int x;
    public int y;

    public TouchPoint(int x, int y) {
        this.x = x;
        this.y = y;
    }
}
