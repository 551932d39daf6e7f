package game5;

public class WorldLoader {
    // ---- members its callers use (generated; see report)
    public static void refreshWorld() { }
}
