package game23;

public class MapInfo {
    public int mapType;
}
