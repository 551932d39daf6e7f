package game5;

public class Scene {
    // ---- members its callers use
    public static int mapId;
    public static boolean zoneId;
}
