package game5;

public class MathUtil {
    // ---- members its callers use (generated; see report)
    public static int abs(int arg0) { return 0; }
    public static int atan2(int arg0, int arg1) { return 0; }
}
