package game12;

public class TileMap {
    public static int tileSize;

    public static int flagsAt(int p0, int p1) {
        return 0;
    }
}
