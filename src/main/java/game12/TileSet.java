package game12;

public class TileSet {
}
