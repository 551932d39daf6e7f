package game11;

// A layer of the tile map (first and second).
public class MapLayer {
}
