package game5;

public class Blacklist {
    // ---- members its callers use (generated; see report)
    public static int contains(String arg0) { return 0; }
}
