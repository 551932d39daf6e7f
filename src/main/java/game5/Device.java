package game5;

public class Device {
    // ---- members its callers use (generated; see report)
    public static String tag;
}
