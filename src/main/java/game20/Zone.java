package game20;

/** A rectangle of the map, in map coordinates, that TileMap lists in its zones. */
public class Zone {
    public int minX;
    public int minY;
    public int maxX;
    public int maxY;
}
