package game5;

public class Scene {
    // ---- members its callers use (generated; see report)
    public static int mapId;
    public static boolean zoneId;
}
