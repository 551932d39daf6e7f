package game5;

public class ResourceCache {
    // ---- members its callers use
    public static void releaseAll() { }
}
