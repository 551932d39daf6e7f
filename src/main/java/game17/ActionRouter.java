package game17;

public class ActionRouter {
    public int travelMode;
    public Object applySetting(byte p0) { return null; }
    public Object buildOptions(boolean p0, Object p1, Object p2) { return null; }
    public Object runStep(int p0, Object p1) { return null; }
    public Object setTargetId(int p0) { return null; }
    public int travelTo(int p0, int p1, int p2, int p3) { return 0; }
}
