package game5;

public class Session {
    // ---- members its callers use (generated; see report)
    public static int current;
}
