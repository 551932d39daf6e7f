package game5;

public class StatusBar {
    // ---- members its callers use
    public static int height;
}
