package game19;

public class MapState {
    public static int mapId;
    public static int zoneId;
}
