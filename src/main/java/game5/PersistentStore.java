package game5;

public class PersistentStore {
    // ---- members its callers use (generated; see report)
    public static String load() { return null; }
    public static void save(String arg0, String arg1) { }
    public static void clear() { }
}
