package game5;

public class Scene {
    public static int mapId;
    public static boolean zoneId;
}
