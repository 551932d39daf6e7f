package game5;

public class WorldLoader {
    // ---- members its callers use
    public static void refreshWorld() { }
}
