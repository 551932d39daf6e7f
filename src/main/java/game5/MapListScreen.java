package game5;

public class MapListScreen extends lib.Form {
    // ---- members its callers use (generated; see report)
    public MapListScreen() { super(""); }
    public static MapListScreen getInstance() { return null; }
}
