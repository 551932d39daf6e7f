package game5;

public class TouchPoint {
    // ---- members its callers use
    public TouchPoint(int arg0, int arg1) { }
}
