package game5;

public class TouchPoint {
    // ---- members its callers use (generated; see report)
    public TouchPoint(int arg0, int arg1) { }
}
