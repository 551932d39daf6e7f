package game5;

public class Util {
    // ---- members its callers use (generated; see report)
    public static void sleep(long arg0) { }
    public static boolean isPending(int arg0) { return false; }
}
