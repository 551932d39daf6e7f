package game5;

public class ResourceCache {
    // ---- members its callers use (generated; see report)
    public static void releaseAll() { }
}
