package game12;

public class MapState {
    public static int currentMap;
    public static int currentZone;
}
