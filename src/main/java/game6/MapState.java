package game6;

public class MapState {
    public static int alphaLevel;
    public static short animState;
    public static boolean isPlainKey(int tile) {
        return TileMap.isGateTile(tile);
    }
}
