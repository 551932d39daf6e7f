package game5;

public class StatusBar {
    // ---- members its callers use (generated; see report)
    public static int height;
}
