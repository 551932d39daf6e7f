package game5;

public class Toggle {
    // ---- members its callers use (generated; see report)
    public static int flip(boolean arg0, String arg1, String arg2) { return 0; }
}
