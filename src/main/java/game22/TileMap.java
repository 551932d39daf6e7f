package game22;

public class TileMap {
    public static int groundOffset;
}
