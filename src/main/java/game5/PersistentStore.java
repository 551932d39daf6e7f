package game5;

public class PersistentStore {
    // ---- members its callers use (generated; see report)
    public static int load() { return 0; }
    public static void save(String arg0, String arg1) { }
    public static void clear() { }
}
