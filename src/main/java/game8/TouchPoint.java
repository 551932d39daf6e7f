package game8;

public class TouchPoint {
    public TouchPoint(int p0, int p1) {
    }
}
