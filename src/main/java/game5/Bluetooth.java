package game5;

public class Bluetooth {
    // ---- members its callers use (generated; see report)
    public static String start() { return null; }
}
