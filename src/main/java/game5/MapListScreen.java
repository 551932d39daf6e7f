package game5;

public class MapListScreen {
    // ---- members its callers use (generated; see report)
    public static MapListScreen getInstance() { return null; }
}
