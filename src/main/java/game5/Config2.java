package game5;

public class Config2 {
    // ---- members its callers use (generated; see report)
    public static java.util.Hashtable ImageCache = new java.util.Hashtable();
}
