package game12;

public class MapInfo {
    public static int mapId;
    public static int backgroundId;
}
