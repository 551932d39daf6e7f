package game22;

public class TileSet {
}
