package game6;

public class Config2 {
    /** A cell of the map the route can reach. */
    public static boolean isValid(int cell) {
        return TileMap.hasCell(cell);
    }
    public static boolean isValid(short cell) {
        return TileMap.hasCell(cell);
    }
}
