package game5;

public class MapScreen {
    // ---- members its callers use (generated; see report)
    public MapScreen savedMode;
}
