package game19;

public class MapInfo {
    public static int backgroundId;
    public static int mapType;

    public static void init() {
        // The map's tile images.
        TileMap.loadImages();
    }
}
