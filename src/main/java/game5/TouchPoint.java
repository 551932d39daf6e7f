package game5;

/** One point of the pointer's trail (GameCanvas keeps the last ones). */
public class TouchPoint {
    public final int x;
    public final int y;

    public TouchPoint(int x, int y) {
        this.x = x;
        this.y = y;
    }
}
