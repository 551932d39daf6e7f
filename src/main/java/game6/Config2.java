package game6;

public class Config2 {
    /** A cell of the map the route can reach. */
    public static boolean isValid(int p0) {
        return TileMap.hasCell(p0);
    }
    public static boolean isValid(short p0) {
        return TileMap.hasCell(p0);
    }
}
