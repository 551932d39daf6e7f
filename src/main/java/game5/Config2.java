package game5;

public class Config2 {
    // ---- members its callers use
    public static java.util.Hashtable ImageCache = new java.util.Hashtable();
}
