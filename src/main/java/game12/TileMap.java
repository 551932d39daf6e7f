package game12;

public class TileMap {
    public static int tileSize;

    public static void flagsAt(int p0, int p1) {
    }
}
