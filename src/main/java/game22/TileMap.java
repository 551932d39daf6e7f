package game22;

public class TileMap {
    public static int groundOffset;
    public static int getFlags(int p0, int p1) { return 0; }
}
