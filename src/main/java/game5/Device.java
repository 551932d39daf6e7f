package game5;

public class Device {
    // ---- members its callers use
    public static String tag;
}
