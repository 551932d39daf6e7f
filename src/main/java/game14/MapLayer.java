package game14;

/** One of the two background layers of the map (TileMap.firstLayer, secondLayer). */
public class MapLayer {
}
