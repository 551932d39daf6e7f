package game5;

public class TaskRunner {
    // ---- members its callers use (generated; see report)
    public static BaseTask target;
    public static Vector selectedA;
    public static java.util.Vector selectedB;
    public static void reset() { }
}
